/*
 * Standalone centred dialog, not a BaseDialog, with a fade animation and a window 90% of the
 * screen width. The close icon dismisses it. The two text buttons, with ids tvAd and tvWx, each
 * show a toast and leave it open.
 */
package metronome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastUtils;

import com.dorvalia.common.BasicApplication;
import com.sy.metronome.R;

public class VipDialog extends Dialog {

    public Context context;

    public ImageView closeView;

    public TextView adView;

    public TextView wxView;

    public VipDialog(@NonNull Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public VipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * Declared final, so the constructor's call always runs this body rather than a subclass
     * override.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip, null);
        setContentView(view);
        Window window = getWindow();
        // Unlike BaseDialog, which pins its window to the bottom, this window is centred.
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogFadeStyle);
        window.setLayout((int) (BasicApplication.getScreenWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        closeView = view.findViewById(R.id.ivClose);
        adView = view.findViewById(R.id.tvAd);
        wxView = view.findViewById(R.id.tvWx);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the message without dismissing; the tvWx handler below does the same.
                ToastUtils.show(context, "敬请期待");
            }
        });
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context, "敬请期待");
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
