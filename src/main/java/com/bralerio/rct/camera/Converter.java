/*
 * Builds a camera Option from a React Native ReadableMap. returnType and mediaType are read
 * directly and must be present, while every other key falls back to a default through three
 * helpers that check hasKey before reading.
 */
package com.bralerio.rct.camera;

import com.facebook.react.bridge.ReadableMap;
import com.bralerio.droid.camera.Option;

public abstract class Converter {
    public static Option readableMapToOption(ReadableMap map){
        Option option = new Option();
        option.setReturnType(map.getInt("returnType"));
        option.setWidth(getDouble(map,"width",-1));
        option.setHeight(getDouble(map,"height",-1));
        option.setQuality(getInteger(map,"quality",100));
        option.setInSampleSize(getInteger(map,"inSampleSize",1));
        int mediaType = map.getInt("mediaType");
        option.setMediaType(mediaType);
        // The default encodingType depends on mediaType: 10 for 1 and 20 for 2. Any other
        // mediaType leaves encodingType unset on the Option.
        if(mediaType == 1){
            option.setEncodingType(getInteger(map,"encodingType",10));
        }else if(mediaType == 2){
            option.setEncodingType(getInteger(map,"encodingType",20));
        }

        option.setCorrectOrientation(getBoolean(map,"correctOrientation",false));
        option.setAllowEdit(getBoolean(map,"allowEdit",false));
        option.setSaveToPhotoAlbum(getBoolean(map,"saveToPhotoAlbum",false));
        return option;
    }

    /**
     * Returns defaultValue only when the key is absent. A key that is present is always read with
     * the typed getter.
     */
    private static int getInteger(ReadableMap map,String name,int defaultValue){
        return map.hasKey(name) ? map.getInt(name):defaultValue;
    }
    private static double getDouble(ReadableMap map,String name,double defaultValue){
        return map.hasKey(name) ? map.getDouble(name):defaultValue;
    }
    private static boolean getBoolean(ReadableMap map,String name,boolean defaultValue){
        return map.hasKey(name) ? map.getBoolean(name):defaultValue;
    }
}
