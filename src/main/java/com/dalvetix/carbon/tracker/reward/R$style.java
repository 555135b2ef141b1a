/*
 * Gives each style or theme name an int identifier in a public, non-final static field, sorted
 * alphabetically, with values rising in the same order.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$style {
    public static int AppDialogStyle = 2132017164;
    public static int CustomButtonStyle = 2132017446;
    public static int DialogTheme = 2132017447;
    public static int FeedbackDialogTheme = 2132017481;
    public static int NumberPickerDark = 2132017507;
    public static int SafeEditTextStyle = 2132017570;
    public static int ShareDialogAnimation = 2132017633;
    public static int SlideUpDialogAnimation = 2132017634;
    public static int TabTextAppearance = 2132017636;
    public static int TextStyle2 = 2132017762;
    public static int Theme_MyApplication = 2132017869;
    /**
     * TransparentBottomSheet and TransparentBottomSheetDialog are distinct entries, 2132017985 and
     * 2132017986.
     */
    public static int TransparentBottomSheet = 2132017985;
    public static int TransparentBottomSheetDialog = 2132017986;
}
