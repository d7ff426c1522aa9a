/*
 * Validator that fails unless its pattern is found somewhere in the String.valueOf text of the
 * value.
 */
package cn.callalin.sdk.weizhang.cityrule.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexValidator implements Validator {

    private Pattern pattern;
    /**
     * 验证失败的提示信息
     */
    private String message;

    public RegexValidator(final String regex, final String message) {
        super();
        // DOTALL lets . match line breaks too.
        this.pattern = Pattern.compile(regex, Pattern.DOTALL);
        this.message = message;
        if (message == null) {
            throw new NullPointerException("errorMsg can not be null!");
        }
    }

    @Override
    public final void validate(final Object value) throws CarInfoValidateException {
        // Null values always pass. find matches any substring, so pattern \d accepts "a1b" unless
        // the pattern is anchored with ^ and $.
        if (value != null) {
            final String str = String.valueOf(value);
            final Matcher matcher = pattern.matcher(str);
            if (!matcher.find()) {
                throw new CarInfoValidateException(this.message);
            }
        }
    }
}
