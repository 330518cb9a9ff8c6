package com.selralia.app.gps.adapter;

import android.content.Context;

import com.selralia.app.gps.model.ApplyDetailBean;

import java.util.List;

/**
 * The cars sent for the applicant's own application (ApplyCarDetailActivity): tapping the phone
 * calls OnCallPhoneBack, and a finished car offers "评价" (rate the driver), which calls
 * OnParserCallBack with the row's position.
 */
public class SendCarAdapter extends SendCarBase<ApplyDetailBean.Datas> {

	/**
	 * Both interfaces name their method OnParserComplete, so a single class implementing both gets
	 * one method that serves both the phone tap and the rating tap.
	 */
	public interface OnCallPhoneBack {
		void OnParserComplete(int position);
	}

	public interface OnParserCallBack {
		void OnParserComplete(int position);
	}

	private OnCallPhoneBack callPhone;
	private OnParserCallBack callBack;

	public SendCarAdapter(Context context, List<ApplyDetailBean.Datas> list) {
		super(context, list);
	}

	public void setCallPhone(OnCallPhoneBack callPhone) {
		this.callPhone = callPhone;
	}

	public void setCallBack(OnParserCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	String name(ApplyDetailBean.Datas item) {
		return item.getDrivername();
	}

	@Override
	String carnumber(ApplyDetailBean.Datas item) {
		return item.getCarnumber();
	}

	@Override
	String phone(ApplyDetailBean.Datas item) {
		return item.getDriverphone();
	}

	@Override
	String state(ApplyDetailBean.Datas item) {
		return item.getBusinessstate1();
	}

	@Override
	String completiontime(ApplyDetailBean.Datas item) {
		return item.getCompletiontime();
	}

	@Override
	int carid(ApplyDetailBean.Datas item) {
		return item.getCarid();
	}

	@Override
	String action(ApplyDetailBean.Datas item) {
		// Only a finished car (state "2") gets the 评价 button. The check box from canFinish only
		// appears while the car is under way ("1").
		return "2".equals(item.getBusinessstate1()) ? "评价" : null;
	}

	@Override
	boolean canFinish(ApplyDetailBean.Datas item) {
		return "1".equals(item.getBusinessstate1());
	}

	@Override
	void onCall(int position) {
		// If no listener was set, the tap does nothing.
		if (callPhone != null) {
			callPhone.OnParserComplete(position);
		}
	}

	@Override
	void onAction(int position) {
		if (callBack != null) {
			callBack.OnParserComplete(position);
		}
	}
}
