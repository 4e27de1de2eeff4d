package com.example.pinchuzudesign2.tools;

/**
 * The server's endpoints: each one's path segment and the kind of reply it gives.
 */
public enum HttpState {
	login, getUser, updateUser, saveUserWay, saveQuestion, openOrCloseNotice, quit, saveClientId,
	getUserNotice, getTaxiBill, tixianApply, alipayExec, getTaxiBillDetail,
	getPhoneCode, getLastAdv, pushMsg,
	makeOrder2, getDay, getOrders, getHistoryOrders, getMyOrderState, getOrderDetail, getPOrder,
	reflashOrder, findFellowTraveler, cancelMyOrder, agreeTogether, unAgreeTogether, tuiJianSj,
	daBiaoBegin, daBiaoDoing, daBiaoEnd, tousu;

	public enum FileType {
		JSON
	}

	/**
	 * The path segment is the constant's name, so renaming a constant changes the URL it calls.
	 */
	public String getValue() {
		return name();
	}

	/**
	 * Every endpoint gives a JSON reply.
	 */
	public FileType getFileType() {
		return FileType.JSON;
	}
}
