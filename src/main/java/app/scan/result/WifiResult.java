/*
 * Holds Wi-Fi network details and renders them in the WIFI: text form, escaping the ssid and
 * password.
 */
package app.scan.result;

import content.CodeContent;

public final class WifiResult extends CodeContent {

   public String securityType;
   public String ssid;
   public String password;
   public boolean hidden = false; //是否为隐藏WiFi

   /**
    * Null fields are left out but H is always written; for example, ssid a;b, type WPA, password x
    * and hidden false give WIFI:S:a\;b;T:WPA;P:x;H:false;. The security type is written without
    * escaping.
    */
   public final String buildWifiString() {
      StringBuilder result = new StringBuilder("WIFI:");
      if (ssid != null) {
         result.append("S").append(":").append(escape(ssid)).append(";");
      }

      if (securityType != null) {
         result.append("T").append(":").append(securityType).append(";");
      }

      if (password != null) {
         result.append("P").append(":").append(escape(password)).append(";");
      }

      result.append("H").append(":").append(hidden).append(";");
      return result.toString();
   }

   /**
    * Backslashes are doubled first so that the backslashes added for the other characters are not
    * doubled again. A null value throws, which is why buildWifiString checks for null before
    * calling.
    */
   public static String escape(String value) {
      return value.replace("\\", "\\\\")
              .replace(",", "\\,")
              .replace(";", "\\;")
              .replace(".", "\\.")
              .replace("\"", "\\\"")
              .replace("'", "\\'");
   }

   public static String unescape(String value) {
      // Collapses doubled backslashes first, then removes the backslash before , ; : . " and '.
      return value.replace("\\\\", "\\")
              .replace("\\,", ",")
              .replace("\\;", ";")
              .replace("\\:", ":")
              .replace("\\.", ".")
              .replace("\\\"", "\"")
              .replace("\\'", "'");
   }

   @Override
   public String toString() {
      return buildWifiString();
   }
}
