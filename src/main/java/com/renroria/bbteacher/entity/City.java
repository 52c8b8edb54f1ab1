/*
 * Holds a region's id, display name and pinyin spelling, with no behaviour.
 */
package com.renroria.bbteacher.entity;

public class City  {

    public String id;             //省、市、区的id
    public String name;           //城市名字
    public String spell;          //城市名字的拼音

}
