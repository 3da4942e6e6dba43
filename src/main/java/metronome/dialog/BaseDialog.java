/*
 * Base for bottom-sheet style dialogs. The constructor inflates the layout a subclass names
 * through getLayoutId and sets it as content, sizes the window to 90% of the screen width with
 * wrapped height, and fills the title from getTitle. Subclasses extend initView, calling super
 * first, to find their own views and wire closeView.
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

import com.dorvalia.common.BasicApplication;
import com.sy.metronome.R;

public abstract class BaseDialog extends Dialog {

    public Context context;

    public Window window;

    public View contentView;

    public TextView titleView;

    public ImageView closeView;

    public int gravity = Gravity.BOTTOM;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initView runs inside this constructor, before any subclass field initializers, so
        // subclass fields assigned in an overriding initView must be declared without initializers
        // or they are reset afterwards.
        initView();
    }

    public View getContentView() {
        return contentView;
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        window = this.getWindow();
        gravity = getGravity();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
        // For example, a 1080-pixel-wide screen gives a 972-pixel-wide window.
        window.setLayout((int) (BasicApplication.getScreenWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every layout from getLayoutId needs views with ids tvTitle and ivClose, since titleView
        // is dereferenced just below.
        titleView = contentView.findViewById(R.id.tvTitle);
        closeView = contentView.findViewById(R.id.ivClose);
        titleView.setText(getTitle());

    }

    public abstract int getLayoutId();

    public abstract int getGravity();

    public abstract String getTitle();

}
