/*
 * Gives readable names to the view ids the about layouts use, from title and close controls to the
 * rows that carry each setting's switch.
 */
package about;

import com.sy.metronome.R;

public final class ViewIds {
    public static final int CONTAINER = R.id.llContainer;
    public static final int TITLE = R.id.tvTitle;
    public static final int CLOSE = R.id.ivClose;
    public static final int PRIVACY_LAYOUT = R.id.rlPrivacy;
    public static final int AGREEMENT_LAYOUT = R.id.rlAgreement;
    public static final int APP_NAME = R.id.tvAppName;
    public static final int ICON = R.id.ivIcon;
    public static final int DESCRIPTION = R.id.tvDescription;
    public static final int VERSION_INFO = R.id.tvVersion;
    public static final int FEEDBACK_ITEM = R.id.llFeedback;
    public static final int APP_WALL = R.id.ivAppWall;
    public static final int ICP_LAYOUT = R.id.rlIcp;
    public static final int ICP_TEXT = R.id.tvIcp;
    /**
     * Vibration and sounds each have two ids: one for the row layout and one for the switch image
     * inside it.
     */
    public static final int VIBRATION_LAYOUT = R.id.rlVibration;
    public static final int VIBRATION_SWITCH = R.id.ivVibration;
    public static final int SOUNDS_LAYOUT = R.id.rlSounds;
    public static final int SOUNDS_SWITCH = R.id.ivSounds;
}
