/*
 * Order details a channel's payProduct receives, filled by MHChannelSdk.pay from the Unity JSON.
 * Every String field is "" when its key is absent, and price is 0 then. No field is checked for
 * blank values here.
 */
package com.telmevel.channelsdk;

public class PayData {
    private int price; // in cents
    private String productId, productName, zoneId, roleId, roleName, userId, extra1;

    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getExtra1() { return extra1; }
    public void setExtra1(String extra1) { this.extra1 = extra1; }
}
