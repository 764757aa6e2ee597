/*
 * A Runnable for a worker thread that moves a SlideSwitch's position step by step toward its open
 * or closed end. On each step it updates the alpha, asks for a redraw and waits 10 ms. At the end
 * it hands the final state to SwitchCallback, which applies it on the UI thread. It writes the
 * switch's position and alpha fields directly.
 */
package org.pelsaria.beautydetec.view;

/**
 * 开关滑块动画：在子线程里把滑块一步步移到开或关的一端
 */
class SlideAnimator implements Runnable {

    final SlideSwitch slideSwitch;
    private final boolean open;
    private final SwitchCallback callback;

    SlideAnimator(SlideSwitch slideSwitch, boolean open, SwitchCallback callback) {
        this.slideSwitch = slideSwitch;
        this.open = open;
        this.callback = callback;
    }

    @Override
    public void run() {
        // About 20 steps of 10 ms from the current position to the chosen end.
        int step = Math.max(1, (slideSwitch.maxPosition - slideSwitch.minPosition) / 20);
        // With minPosition 0 and maxPosition 100 the step is 5, so a full slide takes 20 steps; a
        // range under 20 still moves 1 per step.
        int target = open ? slideSwitch.maxPosition : slideSwitch.minPosition;
        while (slideSwitch.position != target) {
            // Clamping to target makes the loop land exactly on it even when the range is not a
            // multiple of step.
            int next = open ? Math.min(slideSwitch.position + step, target)
                    : Math.max(slideSwitch.position - step, target);
            slideSwitch.position = next;
            // Alpha follows position; for example, 50 of 100 gives 127.
            slideSwitch.alpha = (int) (next * 255.0F / slideSwitch.maxPosition);
            slideSwitch.refresh();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 动画结束，在UI线程里确定开关状态
        callback.finish(open);
    }
}
