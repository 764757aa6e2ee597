/*
 * Carries the final open state from the animation thread to the UI thread: finish stores the state
 * and posts this Runnable to the switch, and run then calls setOpen.
 */
package org.pelsaria.beautydetec.view;

/**
 * 滑块动画结束后，在UI线程里调用setOpen确定开关状态
 */
class SwitchCallback implements Runnable {

    final SlideSwitch slideSwitch;
    /**
     * Written on the animation thread just before the post; read by run on the UI thread.
     */
    private boolean open;

    SwitchCallback(SlideSwitch slideSwitch) {
        this.slideSwitch = slideSwitch;
    }

    void finish(boolean open) {
        this.open = open;
        slideSwitch.post(this);
    }

    @Override
    public void run() {
        slideSwitch.setOpen(open);
    }
}
