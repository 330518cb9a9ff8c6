/*
 * Builds a navigable department tree in which each node holds ids, counts, a parent link and a
 * children list; the depth and visibility checks walk the parent links upward. Callers must both
 * call setParent on the child and add it to the parent, because neither call sets the other link.
 */
package com.selralia.app.gps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义树实体类
 * 串普通列表成树(车辆树)
 *
 */
public class DeptTreeEntity {

	private int deptId;
	private int parentId;
	private String value;
	private DeptTreeEntity parent;
	private List<DeptTreeEntity> children = new ArrayList<DeptTreeEntity>();
	private boolean isExpanded = false;//当前节点是否被打开
	private String deptName;
	private int totalCars;
	private int onLineCars;
	private int leaftype;
	public int getDeptId() {
		return deptId;
	}
	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public int getTotalCars() {
		return totalCars;
	}
	public void setTotalCars(int totalCars) {
		this.totalCars = totalCars;
	}
	public int getOnLineCars() {
		return onLineCars;
	}
	public void setOnLineCars(int onLineCars) {
		this.onLineCars = onLineCars;
	}
	public int getLeaftype() {
		return leaftype;
	}
	public void setLeaftype(int leaftype) {
		this.leaftype = leaftype;
	}
	public List<DeptTreeEntity> getChildren() {
		return children;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isExpanded() {// item只有展开和闭合两种状态
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public DeptTreeEntity getParent() {
		return parent;
	}

	public void setParent(DeptTreeEntity parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public void add(DeptTreeEntity node) {
		// contains uses equals, which is not overridden here, so only the very same instance is
		// rejected as a duplicate.
		if (!children.contains(node)) {
			children.add(node);
		}
	}


	public void clear(){
		children.clear();
	}



	public void remove(DeptTreeEntity node) {
		if (children.contains(node)) {
			children.remove(node);
		}
	}


	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..size-1; the removed child keeps
	 * its parent link.
	 */
	public void remove(int location) {
		children.remove(location);
	}

	/**
	 * Counts parent links by recursion: a root is 0, its child 1, a grandchild 2.
	 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}


	/**
	 * 判断是否为叶子节点
	 */
	public boolean isLeaf() {
		return children.size() < 1;
	}


	/**
	 * True if this node would be hidden, because an ancestor is collapsed or, for a root, the node
	 * itself is. For example, with the root expanded, child A collapsed and grandchild B, calling
	 * this on B sees A collapsed and returns true.
	 */
	public boolean isParentCollapsed() {
		if (parent == null)
		{
			return !isExpanded;
		}else if (!parent.isExpanded) {
			return true;
		}else{
			return parent.isParentCollapsed();
		}
	}

	/**
	 * Walks the ancestors upward, comparing with equals; the argument must be non-null once this
	 * node has a parent.
	 */
	public boolean isParent(DeptTreeEntity parent) {
		if (this.parent == null)
		{
			return false;
		}else if (parent.equals(this.parent)) {
			return true;
		}else{
			return this.parent.isParent(parent);
		}
	}

}
