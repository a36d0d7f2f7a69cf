/*
 * JAXB model of version.xml, bound by field access. The root element versioning holds a required
 * currentVersion and an optional history, in that order. History is a list of previousUpdate
 * elements, each holding one version string. VersionUtils reads this tree, appends the old current
 * version to history and sets the new current version before writing it back.
 */
package com.torvolia.myesb.updater.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of version.xml: the agent's current version and the versions it had before.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "currentVersion",
    "history"
})
@XmlRootElement(name = "versioning")
public class Versioning {

    // Marked required for the schema; VersionUtils also rejects a file whose current version or
    // its text is absent.
    @XmlElement(required = true)
    protected Versioning.CurrentVersion currentVersion;
    // Null when the file has no history element; VersionUtils creates it before adding the first
    // previous version.
    protected Versioning.History history;

    public Versioning.CurrentVersion getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(Versioning.CurrentVersion value) {
        this.currentVersion = value;
    }

    public Versioning.History getHistory() {
        return history;
    }

    public void setHistory(Versioning.History value) {
        this.history = value;
    }


    // An empty type name makes this an anonymous nested type, so it binds only inside versioning.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "version"
    })
    public static class CurrentVersion {

        @XmlElement(required = true)
        protected String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "previousUpdate"
    })
    public static class History {

        // Stays null until the getter runs or unmarshalling finds previousUpdate elements.
        protected List<Versioning.History.PreviousUpdate> previousUpdate;

        /**
         * The live list, never null.
         */
        public List<Versioning.History.PreviousUpdate> getPreviousUpdate() {
            // Created lazily so callers can add to the returned list without a null check; changes
            // go straight into the marshalled data.
            if (previousUpdate == null) {
                previousUpdate = new ArrayList<Versioning.History.PreviousUpdate>();
            }
            return this.previousUpdate;
        }


        // One entry per replaced version, kept in the order it was added.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "version"
        })
        public static class PreviousUpdate {

            @XmlElement(required = true)
            protected String version;

            public String getVersion() {
                return version;
            }

            public void setVersion(String value) {
                this.version = value;
            }

        }

    }

}
