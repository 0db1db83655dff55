/*
 * Holds an e-mail address or a telephone number, chosen once by mode, and converts between a
 * scanned raw string and a mailto: or tel: URI.
 */
package app.scan.result;

import content.CodeContent;

import java.util.LinkedHashMap;

import support.SupportUtils;

public final class EmailOrTelResult extends CodeContent {

   // 0: e-mail address, any other value: telephone number
   public final int mode;

   public String address;

   public EmailOrTelResult(int mode){
      this.mode = mode;
   }

   /**
    * An unset address gives mailto:null or tel:null through string concatenation.
    */
   public final String buildUri() {
      return mode == 0 ? "mailto:" + address : "tel:" + address;
   }

   /**
    * Throws IllegalArgumentException for null or for a string that lacks the scheme prefix, which
    * is matched case-insensitively. Otherwise the whole string, address included, is lowercased
    * before parsing, and address stays unchanged when no mailto or tel field is found. Telephone
    * input is trimmed first but e-mail input is not, so an e-mail string with leading spaces fails
    * the check. Returns this.
    */
   public final CodeContent parseRaw(String rawString) {
      switch (mode) {
         case 0 -> {
            if (rawString == null || !rawString.toLowerCase().startsWith("mailto")) {
               throw new IllegalArgumentException("this is not a valid email code: " + rawString);
            } else {
               LinkedHashMap<String, String> map =
                       SupportUtils.parseFields(rawString.toLowerCase(), "\r?\n");

               if(map.containsKey("mailto")){
                  address = map.get("mailto");
               }
               return this;
            }
         }
         default -> {
            if (rawString == null || !rawString.trim().toLowerCase().startsWith("tel")) {
               throw new IllegalArgumentException("this is not a valid telephone code: " + rawString);
            } else {
               LinkedHashMap<String, String> map =
                       SupportUtils.parseFields(rawString.trim().toLowerCase(), "\r?\n");

               if(map.containsKey("tel")){
                  address = map.get("tel");
               }
               return this;
            }
         }
      }
   }

   @Override
   public String toString() {
      return switch (mode) {
         case 0 -> buildUri();
         default -> buildUri();
      };
   }
}
