package com.lanvibex.app.bean;

import java.io.Serializable;

/**
 * One help article of CommontProblem. content is HTML. Serializable, because HelpActivity hands it
 * to HelpDetailActivity in an Intent.
 */
public class HelpItemBean implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
