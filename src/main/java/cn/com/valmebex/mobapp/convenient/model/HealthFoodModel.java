/*
 * Holds one health-food record in public string fields. It is Serializable, so it can be passed in
 * an Intent or a Bundle.
 */
package cn.com.valmebex.mobapp.convenient.model;

import java.io.Serializable;

public class HealthFoodModel implements Serializable {
    public String name;

    public String manufacturer;

    public String indication;

    public String type;

    public String zType;

    public String id;

    /**
     * Arguments come in the order id, indication, manufacturer, name, type, zType, not the order
     * the fields are declared in.
     */
    public HealthFoodModel(String id, String indication, String manufacturer, String name, String type, String zType) {
        this.id = id;
        this.indication = indication;
        this.manufacturer = manufacturer;
        this.name = name;
        this.type = type;
        this.zType = zType;
    }
}
