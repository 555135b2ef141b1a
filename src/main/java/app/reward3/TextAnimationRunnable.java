/*
 * Runs one of three effects on a TextView, with kind choosing the effect. Kind 0 fades the text in
 * and makes it settle, then chains kind 1 as its end action to scale it back down. Any other kind
 * paints a horizontal three-stop gradient across the text.
 */
package app.reward3;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

public final class TextAnimationRunnable implements Runnable {
    public final int kind;
    public final TextView view;

    public TextAnimationRunnable(TextView view, int type) {
        this.kind = type;
        this.view = view;
    }

    @Override
    public void run() {
        TextView view = this.view;
        switch (kind) {
            case 0:
                // 设置初始状态
                view.setVisibility(View.VISIBLE);

                // 记录原始位置
                float originalX = view.getTranslationX();
                float originalY = view.getTranslationY();

                // 初始位置稍微上移，透明
                view.setAlpha(0f);
                // Starting 30 pixels higher makes the text drop down into place. For example, an
                // original Y of 10 starts it at -20 and animates it back to 10.
                view.setTranslationY(originalY - 30);
                view.setTranslationX(originalX);

                // 出现动画：向下回落 + 略微放大
                view.animate()
                        .alpha(1f)
                        .translationY(originalY)
                        .translationX(originalX)
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(500)
                        .withEndAction(new TextAnimationRunnable(view, 1))
                        .start();
                break;
            case 1:
                // scale back
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(250)
                        .start();
                break;
            default:
                // 文字渐变色，宽度未知时按文字测量
                float width = view.getWidth();
                Float knownWidth = width;
                // This test is written as not-greater-than-zero so that both a width of 0, before
                // layout, and NaN fall back to measuring the text.
                if (!(width > 0)) {
                    knownWidth = null;
                }

                // For example, an unlaid-out view whose text measures 120 px gets a gradient from
                // x 0 to 120. A laid-out view uses its full width instead.
                float textWidth = knownWidth != null ? knownWidth : view.getPaint().measureText(
                        view.getText().toString());

                view.getPaint().setShader(
                        new LinearGradient(
                                0, 0, textWidth, 0,
                                new int[]{
                                        Color.parseColor("#FFD8A1"),
                                        Color.parseColor("#F0F0F0"),
                                        Color.parseColor("#FFD8A1") // 再回到橙色，闭环
                                },
                                new float[]{0f, 0.63f, 1f},
                                Shader.TileMode.CLAMP
                        )
                );

                // Setting a shader on the paint does not redraw the view by itself, so a redraw is
                // requested here.
                view.invalidate();
                break;
        }
    }
}
