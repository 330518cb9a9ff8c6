package com.selralia.app.gps.adapter;

import android.content.Context;

import com.selralia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/**
 * The cars dispatched for a scheduling (SchdeulingDetailActivity): tapping the phone calls
 * onClickMyTextView with the position; a car under way offers "修改" (change the dispatch), which
 * calls onListenner with that dispatch's id, and a check box to mark it finished when the
 * scheduling allows finishing (ycwcflag).
 */
public class SendCarAdapter1 extends SendCarBase<SchedulingDetailBean.DataBean.SlistBean> {

	public interface onClickMyTextView {
		void myTextViewClick(int position);
	}

	public interface onListenner {
		void OnListener(int i);
	}

	private final SchedulingDetailBean bean;
	private onClickMyTextView onClickMyTextView;
	private onListenner listener;

	public SendCarAdapter1(Context context, List<SchedulingDetailBean.DataBean.SlistBean> list, SchedulingDetailBean bean) {
		super(context, list);
		// bean is read on every bind for ycwcflag, so bean.getData() must be non-null before the
		// list is shown.
		this.bean = bean;
	}

	public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
		this.onClickMyTextView = onClickMyTextView;
	}

	public void setListener(onListenner listener) {
		this.listener = listener;
	}

	@Override
	String name(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getDrivername();
	}

	@Override
	String carnumber(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getCarnumber();
	}

	@Override
	String phone(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getDriverphone();
	}

	@Override
	String state(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getBusinessstate();
	}

	@Override
	String completiontime(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getCompletiontime();
	}

	@Override
	int carid(SchedulingDetailBean.DataBean.SlistBean item) {
		return item.getCarid();
	}

	@Override
	String action(SchedulingDetailBean.DataBean.SlistBean item) {
		// 修改 appears only for state "1", the same rows that may also get the finish check box.
		return "1".equals(item.getBusinessstate()) ? "修改" : null;
	}

	@Override
	boolean canFinish(SchedulingDetailBean.DataBean.SlistBean item) {
		// Needs both conditions: the car must be under way and the scheduling must allow
		// finishing.
		return "1".equals(item.getBusinessstate()) && bean.getData().isYcwcflag();
	}

	@Override
	void onCall(int position) {
		if (onClickMyTextView != null) {
			onClickMyTextView.myTextViewClick(position);
		}
	}

	@Override
	void onAction(int position) {
		if (listener != null) {
			// Unlike onCall, this passes the dispatch's id, not the row position. For example, row
			// 0 with getId() 57 sends 57.
			listener.OnListener(list.get(position).getId());
		}
	}
}
