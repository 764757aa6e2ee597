package org.pelsaria.beautydetec;

class UpdateListener implements com.umeng.update.UmengUpdateListener {
	final HomeActivity activity;

	UpdateListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			com.umeng.update.UpdateResponse updateInfo) {
		switch (updateStatus) {
		// Only status 0 passes updateInfo on to UmengUpdateAgent.showUpdateDialog. Every other status is ignored.
		case 0:
			com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		default:
			break;
		}
	}
}
