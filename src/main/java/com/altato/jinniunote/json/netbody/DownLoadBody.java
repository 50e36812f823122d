/*
 * Holds a maxId string, set only by the constructor, with no accessors.
 */
package com.altato.jinniunote.json.netbody;

public class DownLoadBody {
   private String maxId;

   public DownLoadBody(String maxId){
      this.maxId=maxId;
   }
}
