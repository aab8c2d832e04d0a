/*
 * Maps the update XML onto fields through Simple XML annotations. strict = false lets the parser
 * skip elements and attributes this class does not declare, so new tags in the file do not stop it
 * from being read.
 */
package com.lanvibex.app.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The update file read through XmlApiStore.getVersion(), e.g.
 * &lt;update&gt;&lt;version&gt;1.1.0&lt;/version&gt;&lt;force&gt;false&lt;/force&gt;
 * &lt;description&gt;...&lt;/description&gt;&lt;url&gt;http://.../x.apk&lt;/url&gt;&lt;/update&gt;.
 * force says whether the user must update; getForce() and isRequestForce() both read it.
 */
@Root(name = "update", strict = false)
public class UpdateInfo {

    /**
     * The only required element: a document without it fails to read and Simple XML throws instead
     * of returning an object.
     */
    @Element(name = "version")
    private String version;

    /**
     * Optional. When the element is missing, force keeps false and the update counts as not
     * forced.
     */
    @Element(name = "force", required = false)
    private boolean force;

    @Element(name = "description", required = false)
    private String description;

    /**
     * Optional, so url can be null even when version is present; check it before starting a
     * download.
     */
    @Element(name = "url", required = false)
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getForce() {
        return force;
    }

    public boolean isRequestForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
