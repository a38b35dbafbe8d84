/*
 * Input checks for SDK pages. Each passes its result through check, which shows msg as a short
 * toast when the result is false and returns the result unchanged, so callers can chain checks
 * with &&.
 */
package com.galvafen.sdk.p.view.fragment.mcenter;

import android.content.Context;
import android.widget.Toast;

/**
 * 输入检查：不通过时提示原因并返回 false。
 */
public class InputValidator {

    private static boolean check(Context context, boolean ok, String msg) {
        if (!ok) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    /** 账号：6-20 位字母、数字或下划线 */
    public static boolean checkAccount(Context context, String account) {
        // Java's \w covers only ASCII letters, digits and underscore by default; a 5- or
        // 21-character account fails.
        return check(context, account.matches("\\w{6,20}"), "账号为6-20位字母、数字或下划线");
    }

    /** 密码：6-20 位 */
    public static boolean checkPassword(Context context, String password) {
        // Only the length is checked; six spaces, for example, pass.
        return check(context, password.length() >= 6 && password.length() <= 20, "密码为6-20位字符");
    }

    public static boolean checkPhone(Context context, String phone) {
        // Needs exactly eleven digits starting with 1, with no spaces or country prefix.
        return check(context, phone.matches("1\\d{10}"), "手机号有误");
    }

    public static boolean checkCode(Context context, String code) {
        // Any non-empty code passes.
        return check(context, code.length() > 0, "请输入验证码");
    }

    /** 姓名：至少两个汉字 */
    public static boolean validateRealName(Context context, String name) {
        // The middle dot is also accepted; {2,} counts characters, so a single character fails.
        return check(context, name.matches("[\\u4e00-\\u9fa5·]{2,}"), "请输入正确的姓名");
    }

    /** 身份证：18 位，末位可为 X */
    public static boolean validateIdCard(Context context, String idCard) {
        // Needs 17 digits, then a digit or X in either case; no check-digit calculation is done.
        return check(context, idCard.matches("\\d{17}[\\dXx]"), "请输入正确的身份证号码");
    }
}
