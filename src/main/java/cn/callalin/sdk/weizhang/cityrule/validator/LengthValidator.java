/*
 * Validator that requires the String.valueOf text length of a value to lie between minLength and
 * maxLength, both inclusive.
 */
package cn.callalin.sdk.weizhang.cityrule.validator;

public final class LengthValidator implements Validator {

    /**
     * 最小长度
     */
    private int minLength;
    /**
     * 最大长度
     */
    private int maxLength;
    /**
     * 验证失败的提示信息
     */
    private String message;

    public LengthValidator(final int minLength, final int maxLength, final String message) {
        super();
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.message = message;
        // message is assigned before the check, but the throw still stops construction, so no
        // validator with a null message exists.
        if (message == null) {
            throw new NullPointerException("errorMsg can not be null!");
        }
    }

    @Override
    public final void validate(final Object value) throws CarInfoValidateException {
        // Null passes only when minLength is 0 or less. For example, minLength 1 rejects null.
        if (value == null) {
            if (minLength > 0) {
                throw new CarInfoValidateException(this.message);
            }
        } else {
            final String str = String.valueOf(value);
            if (str.length() < minLength || str.length() > maxLength) {
                throw new CarInfoValidateException(this.message);
            }
        }
    }
}
