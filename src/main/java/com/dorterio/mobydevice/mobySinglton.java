/*
 * Lazily creates one shared instance on the first getInstance call, using double-checked locking
 * on a volatile field.
 */
package com.dorterio.mobydevice;

public class mobySinglton {
    private static  volatile  mobySinglton INSTANCE = null;

    private mobySinglton() { }
    

    public static  mobySinglton getInstance(){
        if (INSTANCE == null){
            synchronized (mobySinglton.class){
                if (INSTANCE == null){
                    INSTANCE = new mobySinglton();
                }
            }
        }
        return INSTANCE;
    }
}
