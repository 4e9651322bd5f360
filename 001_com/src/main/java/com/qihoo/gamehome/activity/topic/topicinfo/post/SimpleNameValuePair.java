/*
 * A minimal NameValuePair that holds a name and value exactly as given. It has no setters, so they
 * stay fixed; TopicPostTask uses it for the signid body field.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.post;

import org.apache.http.NameValuePair;

class SimpleNameValuePair implements NameValuePair {

    private String name;
    private String value;

    SimpleNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
