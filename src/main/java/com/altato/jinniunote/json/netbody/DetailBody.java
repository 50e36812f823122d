/*
 * Holds a single integer type, set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class DetailBody {

   private int type;

   public  DetailBody(int type){
      this.type=type;
   }
}
