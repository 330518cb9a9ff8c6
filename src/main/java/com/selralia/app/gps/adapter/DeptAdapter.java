/*
 * Shows a department tree as a flat, indented list. The constructor walks the tree depth-first
 * into two lists: allsCache keeps every node, and alls is the visible subset the list view reads.
 * setExpandLevel and ExpandOrCollapse rebuild alls from allsCache and refresh the list; tapping a
 * leaf opens CarList for that department instead. getView indents each row by its level and picks
 * icons from the node type and expanded flag.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.CarList;
import com.selralia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;
import java.util.List;

public class DeptAdapter extends BaseAdapter {

	/**
	 * Every node in pre-order, unchanged after construction; each rebuild of alls scans it in
	 * order, so a parent always comes before its children.
	 */
	private List<DeptTreeEntity> allsCache = new ArrayList<DeptTreeEntity>();
	private  List<DeptTreeEntity> alls = new ArrayList<DeptTreeEntity>();
	private LayoutInflater inflater;
	/**
	 * -1 means no icon was set; getView then leaves the toggle image as it already is.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;
	private Context context;
	public DeptAdapter(Context context, DeptTreeEntity treeEntity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		addNode(treeEntity);
	}
	/**
	 * Pre-order recursion: a node is added before its children, and leaves stop the descent.
	 */
	private void addNode(DeptTreeEntity treeEntity) {
		alls.add(treeEntity);
		allsCache.add(treeEntity);
		if (treeEntity.isLeaf())
			return;
		for (int i = 0; i < treeEntity.getChildren().size(); i++) {
			addNode((DeptTreeEntity) treeEntity.getChildren().get(i));
		}
	}	
	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
	}
	/**
	 * 设置要显示的层级
	 * @param level 要显示的层级
	 */
	public void setExpandLevel(int level) {
		// Nodes above the given level are marked expanded, nodes at it are marked collapsed, and
		// deeper ones are left out. With level 1, the root (level 0) is expanded, its children
		// (level 1) are collapsed, and level 2 and below are hidden.
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			DeptTreeEntity item = allsCache.get(i);
			if(item.getLevel()<=level) {
				if (item.getLevel() < level)
					item.setExpanded(true);
				else
					item.setExpanded(false);
				alls.add(item);
			}
		}
		this.notifyDataSetChanged();
	}
	/**
	 * 控制节点的展开和隐藏
	 */
	public void ExpandOrCollapse(int position) {
		// position indexes alls, the visible rows, not the full node list.
		DeptTreeEntity n = alls.get(position);
		if (n != null) {
			if (n.isLeaf()) {
				
				int dept_id = n.getDeptId();
				String dept_name = n.getDeptName();
				Intent intent = new Intent(context, CarList.class);
				intent.putExtra("dept_id", dept_id);
				intent.putExtra("dept_name", dept_name);
				// The flag lets the start work from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
			// Flip this node, then rebuild the visible rows from the full list before refreshing.
			n.setExpanded(!n.isExpanded());
			filterNode();
			this.notifyDataSetChanged();
		}
	}
	/**
	 * 过滤不需要显示的节点
	 */
	private void filterNode() {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			DeptTreeEntity item = allsCache.get(i);
			// Roots always stay visible; any other node is shown only when isParentCollapsed
			// reports false.
			if(!(item.isParentCollapsed()) || item.isRoot()){
				alls.add(item);
			}
		}
	}
	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dep_item, null);
			holder = new ViewHolder();
			holder.tv_name = convertView.findViewById(R.id.dep_item_tv_name);
			holder.tv_online = convertView.findViewById(R.id.dep_item_tv_online);
			holder.tv_total = convertView.findViewById(R.id.dep_item_tv_total);
			holder.iv_enable = convertView.findViewById(R.id.dep_item_iv_enable);
			holder.iv_head = convertView.findViewById(R.id.dep_iv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeptTreeEntity node = alls.get(position);
		// Type 1 rows get the company icon, small padding and no toggle. Other rows get the group
		// icon plus the expanded or collapsed icon.
		if (node.getLeaftype()==1) {
			holder.iv_enable.setVisibility(View.GONE);
			holder.iv_head.setImageResource(R.drawable.company);
			holder.iv_head.setPadding(5,5,5,5);
		} else {
			holder.iv_head.setImageResource(R.drawable.group);
			holder.iv_head.setPadding(0,0,0,0);
			holder.iv_enable.setVisibility(View.VISIBLE);
			if (node.isExpanded()) {
				if (expandedIcon != -1) {
					holder.iv_enable.setImageResource(expandedIcon);
				}
			} else {
				if (collapsedIcon != -1) {
					holder.iv_enable.setImageResource(collapsedIcon);
				}
			}
		}
		holder.tv_name.setText(node.getDeptName());
		holder.tv_online.setText(String.valueOf(node.getOnLineCars()));
		holder.tv_total.setText(String.valueOf(node.getTotalCars()));
		// Indent in pixels grows with depth; a level 2 node gets 60 px of left padding.
		convertView.setPadding(node.getLevel() * 30, 0, 0, 0);
		convertView.setBackgroundResource(R.drawable.setting_btn_selector);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_online;
		private TextView tv_total;
		private ImageView iv_enable;
		private ImageView iv_head;
	}
}
