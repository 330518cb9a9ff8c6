package com.selralia.app.gps.model;

/**
 * Page of reimbursement applications waiting for approval, as parsed by gson: the same shape as
 * BxApplyListBean.
 */
public class BxExamApplyBean extends BxApplyListBean {
}
