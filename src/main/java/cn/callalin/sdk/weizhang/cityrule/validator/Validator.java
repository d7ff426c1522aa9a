package cn.callalin.sdk.weizhang.cityrule.validator;

/**
 * Single-method check; implementations throw CarInfoValidateException to reject a value.
 */
public interface Validator {
    void validate(Object object) throws CarInfoValidateException;
}
