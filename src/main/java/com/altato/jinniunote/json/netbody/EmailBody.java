/*
 * Holds one email string, set only by the constructor, with no accessors.
 */
package com.altato.jinniunote.json.netbody;

public class EmailBody {
   private String email;
   public EmailBody(String email){
      this.email=email;
   }
}
