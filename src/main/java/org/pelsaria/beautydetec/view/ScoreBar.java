/*
 * Wraps an inflated row of a name label, a score label and a progress bar. Callers set the name,
 * score and bar drawable, then add getView's root to a parent layout themselves.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.pelsaria.beautydetec.R;

/**
 * 分数条
 *
 */
public class ScoreBar {

    Context context;

    TextView nameView;
    TextView scoreView;
    ProgressBar progressBar;
    View root;

    public ScoreBar(Context context) {
        this.context = context;
        // Inflated with no parent, so the view stays detached until the caller adds it.
        root = LayoutInflater.from(context).inflate(R.layout.view_score_bar, null);
        nameView = (TextView) root.findViewById(R.id.viewScoreBar_tv_name);
        scoreView = (TextView) root.findViewById(R.id.viewScoreBar_tv_score);
        progressBar = (ProgressBar) root.findViewById(R.id.viewScoreBar_pb_scoreBar);
    }

    public void setName(int resId) {
        // Resolves a string resource id through the stored context.
        nameView.setText(context.getResources().getString(resId));
    }

    public void setName(String nameStr) {
        nameView.setText(nameStr);
    }

    /**
     * The same integer is shown as text and used as progress; the progress bar clamps it to its
     * own 0..max range.
     */
    public void setScore(int score) {
        scoreView.setText(String.valueOf(score));
        progressBar.setProgress(score);
    }

    public void setBarDrawable(int drawableId) {
        progressBar
                .setProgressDrawable(context.getResources().getDrawable(drawableId));
    }

    /**
     * 获取并返回持有的控件View由调用方添加到父布局
     */
    public View getView() {
        return root;
    }
}
