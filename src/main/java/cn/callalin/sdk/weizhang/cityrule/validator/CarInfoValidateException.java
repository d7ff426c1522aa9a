package cn.callalin.sdk.weizhang.cityrule.validator;

/**
 * Checked exception that a Validator throws, carrying the failure message.
 */
public class CarInfoValidateException extends Exception {

    public CarInfoValidateException(final String s) {
        super(s);
    }
}
