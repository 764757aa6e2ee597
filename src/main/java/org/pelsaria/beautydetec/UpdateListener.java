package org.pelsaria.beautydetec;

class UpdateListener implements com.umeng.update.k {
	final HomeActivity activity;

	UpdateListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void a(int updateStatus,
			com.umeng.update.o updateInfo) {
		switch (updateStatus) {
		// Only status 0 passes updateInfo on to c_2.a. Every other status is ignored.
		case 0:
			com.umeng.update.c_2.a(activity, updateInfo);
			break;
		default:
			break;
		}
	}
}
