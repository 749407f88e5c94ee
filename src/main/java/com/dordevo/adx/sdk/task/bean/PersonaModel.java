package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The user persona TaskPersonaManager builds: value counts per kind.
 */
@Getter
@Setter
public class PersonaModel implements Serializable {

    private Map<String, Integer> tagMap;
    private Map<String, Integer> categoryMap;
    private Map<String, Integer> ageMap;
    private Map<String, Integer> keywordsMap;
    private Map<String, Integer> sexMap;
}
