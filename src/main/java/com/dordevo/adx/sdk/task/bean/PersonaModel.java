/*
 * Holds the user persona as five maps, one per kind of value (tags, categories, ages, keywords,
 * sex). Each map goes from a value to its count, and every setter stores the map it is given
 * without copying.
 */
package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The user persona TaskPersonaManager builds: value counts per kind.
 */
public class PersonaModel implements Serializable {

    /**
     * Stays null until set, so a reader must handle null as well as an empty map. Counts are boxed
     * Integers, so a missing key reads as null, not 0.
     */
    private Map<String, Integer> tagMap;
    private Map<String, Integer> categoryMap;
    private Map<String, Integer> ageMap;
    private Map<String, Integer> keywordsMap;
    private Map<String, Integer> sexMap;

    public Map<String, Integer> getTagMap() {
        return tagMap;
    }

    public void setTagMap(Map<String, Integer> tagMap) {
        this.tagMap = tagMap;
    }

    public Map<String, Integer> getCategoryMap() {
        return categoryMap;
    }

    public void setCategoryMap(Map<String, Integer> categoryMap) {
        this.categoryMap = categoryMap;
    }

    public Map<String, Integer> getAgeMap() {
        return ageMap;
    }

    public void setAgeMap(Map<String, Integer> ageMap) {
        this.ageMap = ageMap;
    }

    public Map<String, Integer> getKeywordsMap() {
        return keywordsMap;
    }

    public void setKeywordsMap(Map<String, Integer> keywordsMap) {
        this.keywordsMap = keywordsMap;
    }

    public void setSexMap(Map<String, Integer> sexMap) {
        this.sexMap = sexMap;
    }
}
