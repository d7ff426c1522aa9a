/*
 * A serializable record of one city's fuel prices. It holds four price strings and a creation
 * time, each with a plain getter and setter.
 */
package cn.callalin.android.common.store;

import java.io.Serializable;
import java.util.Date;

public class OilPrice implements Serializable {
    /**
     * A fixed version id keeps stored prices readable as long as it stays the same.
     */
    private static final long serialVersionUID = 20120315L;
    private String city;
    /**
     * The prices are kept as text, and nothing here parses or checks them.
     */
    private String price00;
    private String price90;
    private String price93;
    private String price97;
    /**
     * New objects are stamped with the time they were built. Deserialization restores the stored
     * time instead, because field initializers do not run for a Serializable class.
     */
    private Date createTime = new Date();

    public String getCity() {
        return city;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getPrice00() {
        return price00;
    }

    public String getPrice90() {
        return price90;
    }

    public String getPrice93() {
        return price93;
    }

    public String getPrice97() {
        return price97;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setPrice00(String price00) {
        this.price00 = price00;
    }

    public void setPrice90(String price90) {
        this.price90 = price90;
    }

    public void setPrice93(String price93) {
        this.price93 = price93;
    }

    public void setPrice97(String price97) {
        this.price97 = price97;
    }
}
