/*
 * Shared string constants: the stat path used with StatRecorder and the body text of the privacy
 * upgrade dialog.
 */
package com.daltedex.smartdialer.usage;

public class StatConst {
    public static final String MATRIX_PATH = "path_matrix";
    /**
     * 《隐私政策》 stands at chars 34-39; UpgradeDialog links exactly that range.
     */
    public static final String PRIVACY_UPGRADE_TEXT = "亲爱的用户，感谢您的信任与支持！为更好地保护您的个人信息，我们更新了"
            + "《隐私政策》，请您仔细阅读并充分理解相关条款。点击“我知道了”即表示您已阅读并同意更新后的内容。";
}
