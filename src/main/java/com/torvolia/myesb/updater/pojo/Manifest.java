package com.torvolia.myesb.updater.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Root of the manifest document. Field access means JAXB reads and writes the fields themselves,
 * and the accessors serve only callers, so logic added to a getter or setter is skipped during
 * unmarshalling. propOrder fixes the order of child elements on output. Each name in it must match
 * a field, so renaming a field without updating propOrder makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "files",
    "properties",
    "scripts"
})
@XmlRootElement(name = "manifest")
public class Manifest {

    // required only shapes the schema. Without a Schema set on the Unmarshaller, a document that
    // lacks meta still unmarshals and leaves this null.
    @XmlElement(required = true)
    protected Manifest.Meta meta;
    // files, properties and scripts are optional and stay null when their element is absent, so
    // callers must null-check each one before walking into it.
    protected Manifest.Files files;
    protected Manifest.Properties properties;
    protected Manifest.Scripts scripts;

    /**
     * Obtiene el valor de la propiedad meta.
     * 
     * @return
     *     possible object is
     *     {@link Manifest.Meta }
     *     
     */
    public Manifest.Meta getMeta() {
        return meta;
    }

    /**
     * Define el valor de la propiedad meta.
     * 
     * @param value
     *     allowed object is
     *     {@link Manifest.Meta }
     *     
     */
    public void setMeta(Manifest.Meta value) {
        this.meta = value;
    }

    /**
     * Obtiene el valor de la propiedad files.
     * 
     * @return
     *     possible object is
     *     {@link Manifest.Files }
     *     
     */
    public Manifest.Files getFiles() {
        return files;
    }

    /**
     * Define el valor de la propiedad files.
     * 
     * @param value
     *     allowed object is
     *     {@link Manifest.Files }
     *     
     */
    public void setFiles(Manifest.Files value) {
        this.files = value;
    }

    /**
     * Obtiene el valor de la propiedad properties.
     * 
     * @return
     *     possible object is
     *     {@link Manifest.Properties }
     *     
     */
    public Manifest.Properties getProperties() {
        return properties;
    }

    /**
     * Define el valor de la propiedad properties.
     * 
     * @param value
     *     allowed object is
     *     {@link Manifest.Properties }
     *     
     */
    public void setProperties(Manifest.Properties value) {
        this.properties = value;
    }

    /**
     * Obtiene el valor de la propiedad scripts.
     * 
     * @return
     *     possible object is
     *     {@link Manifest.Scripts }
     *     
     */
    public Manifest.Scripts getScripts() {
        return scripts;
    }

    /**
     * Define el valor de la propiedad scripts.
     * 
     * @param value
     *     allowed object is
     *     {@link Manifest.Scripts }
     *     
     */
    public void setScripts(Manifest.Scripts value) {
        this.scripts = value;
    }


    // The empty type name makes this an anonymous type tied to the files element inside manifest,
    // and every nested class below follows the same rule. Output always lists the groups as
    // updates, moves, deletes, copies, whatever order the setters were called in.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "updates",
        "moves",
        "deletes",
        "copies"
    })
    public static class Files {

        // Each group is optional. An absent group element leaves its field null rather than
        // holding an empty wrapper.
        protected Manifest.Files.Updates updates;
        protected Manifest.Files.Moves moves;
        protected Manifest.Files.Deletes deletes;
        protected Manifest.Files.Copies copies;

        /**
         * Obtiene el valor de la propiedad updates.
         * 
         * @return
         *     possible object is
         *     {@link Manifest.Files.Updates }
         *     
         */
        public Manifest.Files.Updates getUpdates() {
            return updates;
        }

        /**
         * Define el valor de la propiedad updates.
         * 
         * @param value
         *     allowed object is
         *     {@link Manifest.Files.Updates }
         *     
         */
        public void setUpdates(Manifest.Files.Updates value) {
            this.updates = value;
        }

        /**
         * Obtiene el valor de la propiedad moves.
         * 
         * @return
         *     possible object is
         *     {@link Manifest.Files.Moves }
         *     
         */
        public Manifest.Files.Moves getMoves() {
            return moves;
        }

        /**
         * Define el valor de la propiedad moves.
         * 
         * @param value
         *     allowed object is
         *     {@link Manifest.Files.Moves }
         *     
         */
        public void setMoves(Manifest.Files.Moves value) {
            this.moves = value;
        }

        /**
         * Obtiene el valor de la propiedad deletes.
         * 
         * @return
         *     possible object is
         *     {@link Manifest.Files.Deletes }
         *     
         */
        public Manifest.Files.Deletes getDeletes() {
            return deletes;
        }

        /**
         * Define el valor de la propiedad deletes.
         * 
         * @param value
         *     allowed object is
         *     {@link Manifest.Files.Deletes }
         *     
         */
        public void setDeletes(Manifest.Files.Deletes value) {
            this.deletes = value;
        }

        /**
         * Obtiene el valor de la propiedad copies.
         * 
         * @return
         *     possible object is
         *     {@link Manifest.Files.Copies }
         *     
         */
        public Manifest.Files.Copies getCopies() {
            return copies;
        }

        /**
         * Define el valor de la propiedad copies.
         * 
         * @param value
         *     allowed object is
         *     {@link Manifest.Files.Copies }
         *     
         */
        public void setCopies(Manifest.Files.Copies value) {
            this.copies = value;
        }


        // Wrapper around zero or more copy elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "copy"
        })
        public static class Copies {

            // Despite required, a copies element with no copy children leaves this field null.
            // getCopy then supplies an empty list.
            @XmlElement(required = true)
            protected List<Manifest.Files.Copies.Copy> copy;

            /**
             * Gets the value of the copy property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the copy property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getCopy().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Manifest.Files.Copies.Copy }
             * 
             * 
             */
            public List<Manifest.Files.Copies.Copy> getCopy() {
                // The result is never null. A call made only to read still attaches a new empty
                // list, and an empty list produces the same output as null: no copy elements.
                if (copy == null) {
                    copy = new ArrayList<Manifest.Files.Copies.Copy>();
                }
                return this.copy;
            }


            // Each copy has a required source and destination element, in that order, plus an
            // optional from-update attribute.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "source",
                "destination"
            })
            public static class Copy {

                @XmlElement(required = true)
                protected String source;
                @XmlElement(required = true)
                protected String destination;
                // A Boolean object rather than a primitive, so an absent attribute stays null
                // instead of becoming false. A null value is left out of the output.
                @XmlAttribute(name = "from-update")
                protected Boolean fromUpdate;

                /**
                 * Obtiene el valor de la propiedad source.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getSource() {
                    return source;
                }

                /**
                 * Define el valor de la propiedad source.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setSource(String value) {
                    this.source = value;
                }

                /**
                 * Obtiene el valor de la propiedad destination.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getDestination() {
                    return destination;
                }

                /**
                 * Define el valor de la propiedad destination.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setDestination(String value) {
                    this.destination = value;
                }

                /**
                 * Obtiene el valor de la propiedad fromUpdate.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Boolean }
                 *     
                 */
                public boolean isFromUpdate() {
                    // An absent from-update attribute reads as false. For example, a copy without
                    // the attribute gives false, and from-update="true" gives true.
                    if (fromUpdate == null) {
                        return false;
                    } else {
                        return fromUpdate;
                    }
                }

                /**
                 * Define el valor de la propiedad fromUpdate.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Boolean }
                 *     
                 */
                public void setFromUpdate(Boolean value) {
                    // Passing null drops the attribute from the output, and isFromUpdate then
                    // reports false.
                    this.fromUpdate = value;
                }

            }

        }


        // Wrapper around zero or more delete elements. Each one carries only a source.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "delete"
        })
        public static class Deletes {

            @XmlElement(required = true)
            protected List<Manifest.Files.Deletes.Delete> delete;

            /**
             * Gets the value of the delete property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the delete property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getDelete().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Manifest.Files.Deletes.Delete }
             * 
             * 
             */
            public List<Manifest.Files.Deletes.Delete> getDelete() {
                // Same lazy creation as the other list getters, so the result is never null.
                if (delete == null) {
                    delete = new ArrayList<Manifest.Files.Deletes.Delete>();
                }
                return this.delete;
            }


            // Only a source element, with no destination, unlike Copy and Move.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "source"
            })
            public static class Delete {

                @XmlElement(required = true)
                protected String source;

                /**
                 * Obtiene el valor de la propiedad source.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getSource() {
                    return source;
                }

                /**
                 * Define el valor de la propiedad source.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setSource(String value) {
                    this.source = value;
                }

            }

        }


        // Wrapper around zero or more move elements. Each has a required source and destination.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "move"
        })
        public static class Moves {

            @XmlElement(required = true)
            protected List<Manifest.Files.Moves.Move> move;

            /**
             * Gets the value of the move property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the move property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getMove().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Manifest.Files.Moves.Move }
             * 
             * 
             */
            public List<Manifest.Files.Moves.Move> getMove() {
                // Never null. An absent or empty moves element yields an empty list here.
                if (move == null) {
                    move = new ArrayList<Manifest.Files.Moves.Move>();
                }
                return this.move;
            }


            // Same two elements as Copy but without the from-update attribute.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "source",
                "destination"
            })
            public static class Move {

                @XmlElement(required = true)
                protected String source;
                @XmlElement(required = true)
                protected String destination;

                /**
                 * Obtiene el valor de la propiedad source.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getSource() {
                    return source;
                }

                /**
                 * Define el valor de la propiedad source.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setSource(String value) {
                    this.source = value;
                }

                /**
                 * Obtiene el valor de la propiedad destination.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getDestination() {
                    return destination;
                }

                /**
                 * Define el valor de la propiedad destination.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setDestination(String value) {
                    this.destination = value;
                }

            }

        }


        // Wrapper around zero or more update elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "update"
        })
        public static class Updates {

            @XmlElement(required = true)
            protected List<Manifest.Files.Updates.Update> update;

            /**
             * Gets the value of the update property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the update property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getUpdate().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Manifest.Files.Updates.Update }
             * 
             * 
             */
            public List<Manifest.Files.Updates.Update> getUpdate() {
                // Never null. An absent or empty updates element yields an empty list here.
                if (update == null) {
                    update = new ArrayList<Manifest.Files.Updates.Update>();
                }
                return this.update;
            }


            // All three children are expected in this order. The element names match the field
            // names exactly, including case.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "sourceUpdateFolder",
                "destinationAgentFolder",
                "fileExtensionToPickup"
            })
            public static class Update {

                @XmlElement(required = true)
                protected String sourceUpdateFolder;
                @XmlElement(required = true)
                protected String destinationAgentFolder;
                // Held as raw text. Nothing here checks its form, such as whether a leading dot is
                // present.
                @XmlElement(required = true)
                protected String fileExtensionToPickup;

                /**
                 * Obtiene el valor de la propiedad sourceUpdateFolder.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getSourceUpdateFolder() {
                    return sourceUpdateFolder;
                }

                /**
                 * Define el valor de la propiedad sourceUpdateFolder.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setSourceUpdateFolder(String value) {
                    this.sourceUpdateFolder = value;
                }

                /**
                 * Obtiene el valor de la propiedad destinationAgentFolder.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getDestinationAgentFolder() {
                    return destinationAgentFolder;
                }

                /**
                 * Define el valor de la propiedad destinationAgentFolder.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setDestinationAgentFolder(String value) {
                    this.destinationAgentFolder = value;
                }

                /**
                 * Obtiene el valor de la propiedad fileExtensionToPickup.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getFileExtensionToPickup() {
                    return fileExtensionToPickup;
                }

                /**
                 * Define el valor de la propiedad fileExtensionToPickup.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setFileExtensionToPickup(String value) {
                    this.fileExtensionToPickup = value;
                }

            }

        }

    }


    // version, updatesVersion and hash are plain strings. This class only carries them. It does
    // not compare versions or check the hash.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "version",
        "updatesVersion",
        "hash",
        "restart"
    })
    public static class Meta {

        @XmlElement(required = true)
        protected String version;
        @XmlElement(required = true)
        protected String updatesVersion;
        @XmlElement(required = true)
        protected String hash;
        // A primitive boolean, so an absent restart element leaves it false. The output always
        // includes a restart element, even when it is false.
        @XmlElement(defaultValue = "false")
        protected boolean restart;

        /**
         * Obtiene el valor de la propiedad version.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getVersion() {
            return version;
        }

        /**
         * Define el valor de la propiedad version.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setVersion(String value) {
            this.version = value;
        }

        /**
         * Obtiene el valor de la propiedad updatesVersion.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUpdatesVersion() {
            return updatesVersion;
        }

        /**
         * Define el valor de la propiedad updatesVersion.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUpdatesVersion(String value) {
            this.updatesVersion = value;
        }

        /**
         * Obtiene el valor de la propiedad hash.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHash() {
            return hash;
        }

        /**
         * Define el valor de la propiedad hash.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHash(String value) {
            this.hash = value;
        }

        /**
         * Obtiene el valor de la propiedad restart.
         * 
         */
        public boolean isRestart() {
            // Returns false both when restart was absent and when it was given as false. The two
            // cases cannot be told apart.
            return restart;
        }

        /**
         * Define el valor de la propiedad restart.
         * 
         */
        public void setRestart(boolean value) {
            this.restart = value;
        }

    }


    // Groups per-file entries. Each file lists keys to update and keys to delete.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "files"
    })
    public static class Properties {

        // Optional. It is null when properties has no files element.
        protected Manifest.Properties.Files files;

        /**
         * Obtiene el valor de la propiedad files.
         * 
         * @return
         *     possible object is
         *     {@link Manifest.Properties.Files }
         *     
         */
        public Manifest.Properties.Files getFiles() {
            return files;
        }

        /**
         * Define el valor de la propiedad files.
         * 
         * @param value
         *     allowed object is
         *     {@link Manifest.Properties.Files }
         *     
         */
        public void setFiles(Manifest.Properties.Files value) {
            this.files = value;
        }


        // Distinct from Manifest.Files despite the shared simple name. The element content
        // differs, so code using both must refer to them by qualified name.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "file"
        })
        public static class Files {

            // Despite required, an empty files element leaves this null until getFile runs.
            @XmlElement(required = true)
            protected List<Manifest.Properties.Files.File> file;

            /**
             * Gets the value of the file property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the file property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getFile().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Manifest.Properties.Files.File }
             * 
             * 
             */
            public List<Manifest.Properties.Files.File> getFile() {
                // Never null. An empty files element yields an empty list here.
                if (file == null) {
                    file = new ArrayList<Manifest.Properties.Files.File>();
                }
                return this.file;
            }


            // filename is required. updates and deletes are optional and are null when absent,
            // unlike the list getters inside them, which never return null.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "filename",
                "updates",
                "deletes"
            })
            public static class File {

                @XmlElement(required = true)
                protected String filename;
                protected Manifest.Properties.Files.File.Updates updates;
                protected Manifest.Properties.Files.File.Deletes deletes;

                /**
                 * Obtiene el valor de la propiedad filename.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getFilename() {
                    return filename;
                }

                /**
                 * Define el valor de la propiedad filename.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setFilename(String value) {
                    this.filename = value;
                }

                /**
                 * Obtiene el valor de la propiedad updates.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Manifest.Properties.Files.File.Updates }
                 *     
                 */
                public Manifest.Properties.Files.File.Updates getUpdates() {
                    return updates;
                }

                /**
                 * Define el valor de la propiedad updates.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Manifest.Properties.Files.File.Updates }
                 *     
                 */
                public void setUpdates(Manifest.Properties.Files.File.Updates value) {
                    this.updates = value;
                }

                /**
                 * Obtiene el valor de la propiedad deletes.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Manifest.Properties.Files.File.Deletes }
                 *     
                 */
                public Manifest.Properties.Files.File.Deletes getDeletes() {
                    return deletes;
                }

                /**
                 * Define el valor de la propiedad deletes.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Manifest.Properties.Files.File.Deletes }
                 *     
                 */
                public void setDeletes(Manifest.Properties.Files.File.Deletes value) {
                    this.deletes = value;
                }


                // Each delete names only a key. No value or comment is carried.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "delete"
                })
                public static class Deletes {

                    @XmlElement(required = true)
                    protected List<Manifest.Properties.Files.File.Deletes.Delete> delete;

                    /**
                     * Gets the value of the delete property.
                     * 
                     * <p>
                     * This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the delete property.
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getDelete().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link Manifest.Properties.Files.File.Deletes.Delete }
                     * 
                     * 
                     */
                    public List<Manifest.Properties.Files.File.Deletes.Delete> getDelete() {
                        // Never null. An empty deletes element yields an empty list here.
                        if (delete == null) {
                            delete = new ArrayList<Manifest.Properties.Files.File.Deletes.Delete>();
                        }
                        return this.delete;
                    }


                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "key"
                    })
                    public static class Delete {

                        @XmlElement(required = true)
                        protected String key;

                        /**
                         * Obtiene el valor de la propiedad key.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getKey() {
                            return key;
                        }

                        /**
                         * Define el valor de la propiedad key.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setKey(String value) {
                            this.key = value;
                        }

                    }

                }


                // Wrapper around zero or more update entries for the enclosing file.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "update"
                })
                public static class Updates {

                    @XmlElement(required = true)
                    protected List<Manifest.Properties.Files.File.Updates.Update> update;

                    /**
                     * Gets the value of the update property.
                     * 
                     * <p>
                     * This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the update property.
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getUpdate().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link Manifest.Properties.Files.File.Updates.Update }
                     * 
                     * 
                     */
                    public List<Manifest.Properties.Files.File.Updates.Update> getUpdate() {
                        // Never null. An empty updates element yields an empty list here.
                        if (update == null) {
                            update = new ArrayList<Manifest.Properties.Files.File.Updates.Update>();
                        }
                        return this.update;
                    }


                    // key, value and comment are all required and appear in that order. The
                    // comment is a child element, not an attribute.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "key",
                        "value",
                        "comment"
                    })
                    public static class Update {

                        @XmlElement(required = true)
                        protected String key;
                        @XmlElement(required = true)
                        protected String value;
                        @XmlElement(required = true)
                        protected String comment;

                        /**
                         * Obtiene el valor de la propiedad key.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getKey() {
                            return key;
                        }

                        /**
                         * Define el valor de la propiedad key.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setKey(String value) {
                            this.key = value;
                        }

                        /**
                         * Obtiene el valor de la propiedad value.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getValue() {
                            return value;
                        }

                        /**
                         * Define el valor de la propiedad value.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setValue(String value) {
                            this.value = value;
                        }

                        /**
                         * Obtiene el valor de la propiedad comment.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getComment() {
                            return comment;
                        }

                        /**
                         * Define el valor de la propiedad comment.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setComment(String value) {
                            this.comment = value;
                        }

                    }

                }

            }

        }

    }


    // Because propOrder puts script first, the output lists every script before any javaRunner. If
    // the input interleaves them, the relative order between the two kinds is lost once they are
    // split into these two lists.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "script",
        "javaRunner"
    })
    public static class Scripts {

        // Neither list is required and there is no inner wrapper, so a scripts element may be
        // empty. Both getters then return empty lists.
        protected List<Manifest.Scripts.Script> script;
        protected List<Manifest.Scripts.JavaRunner> javaRunner;

        /**
         * Gets the value of the script property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the script property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getScript().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Manifest.Scripts.Script }
         * 
         * 
         */
        public List<Manifest.Scripts.Script> getScript() {
            // Never null. The field stays null until this first call.
            if (script == null) {
                script = new ArrayList<Manifest.Scripts.Script>();
            }
            return this.script;
        }

        /**
         * Gets the value of the javaRunner property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the javaRunner property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getJavaRunner().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Manifest.Scripts.JavaRunner }
         * 
         * 
         */
        public List<Manifest.Scripts.JavaRunner> getJavaRunner() {
            // Never null. The field stays null until this first call.
            if (javaRunner == null) {
                javaRunner = new ArrayList<Manifest.Scripts.JavaRunner>();
            }
            return this.javaRunner;
        }


        // Carries a classpath, class name, method name, optional params and a retvalue, all as
        // text. Nothing in this class loads the class or calls the method.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "classpath",
            "clazz",
            "method",
            "params",
            "retvalue"
        })
        public static class JavaRunner {

            @XmlElement(required = true)
            protected String classpath;
            // class is a Java keyword, so the field is clazz while the element keeps the name
            // class. For example, a class element with text a.B sets clazz to "a.B".
            @XmlElement(name = "class", required = true)
            protected String clazz;
            @XmlElement(required = true)
            protected String method;
            // Optional. A null value means no params element, which differs from a params element
            // with no param children.
            protected Manifest.Scripts.JavaRunner.Params params;
            @XmlElement(required = true)
            protected String retvalue;

            /**
             * Obtiene el valor de la propiedad classpath.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getClasspath() {
                return classpath;
            }

            /**
             * Define el valor de la propiedad classpath.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setClasspath(String value) {
                this.classpath = value;
            }

            /**
             * Obtiene el valor de la propiedad clazz.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getClazz() {
                return clazz;
            }

            /**
             * Define el valor de la propiedad clazz.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setClazz(String value) {
                this.clazz = value;
            }

            /**
             * Obtiene el valor de la propiedad method.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getMethod() {
                return method;
            }

            /**
             * Define el valor de la propiedad method.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setMethod(String value) {
                this.method = value;
            }

            /**
             * Obtiene el valor de la propiedad params.
             * 
             * @return
             *     possible object is
             *     {@link Manifest.Scripts.JavaRunner.Params }
             *     
             */
            public Manifest.Scripts.JavaRunner.Params getParams() {
                return params;
            }

            /**
             * Define el valor de la propiedad params.
             * 
             * @param value
             *     allowed object is
             *     {@link Manifest.Scripts.JavaRunner.Params }
             *     
             */
            public void setParams(Manifest.Scripts.JavaRunner.Params value) {
                this.params = value;
            }

            /**
             * Obtiene el valor de la propiedad retvalue.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getRetvalue() {
                return retvalue;
            }

            /**
             * Define el valor de la propiedad retvalue.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setRetvalue(String value) {
                this.retvalue = value;
            }


            // Wrapper around the ordered param elements.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "param"
            })
            public static class Params {

                // Not required, so a params element may be empty. The list keeps document order.
                protected List<Manifest.Scripts.JavaRunner.Params.Param> param;

                /**
                 * Gets the value of the param property.
                 * 
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the param property.
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getParam().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Manifest.Scripts.JavaRunner.Params.Param }
                 * 
                 * 
                 */
                public List<Manifest.Scripts.JavaRunner.Params.Param> getParam() {
                    // Never null. An empty params element yields an empty list here.
                    if (param == null) {
                        param = new ArrayList<Manifest.Scripts.JavaRunner.Params.Param>();
                    }
                    return this.param;
                }


                // Text content plus an optional type attribute. For example, param type="t" with
                // text 42 gives value "42" and type "t".
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "value"
                })
                public static class Param {

                    // Binds the element's text. A class with an XmlValue field may have only
                    // attributes beside it, so adding an element field here makes JAXBContext
                    // creation fail.
                    @XmlValue
                    protected String value;
                    // Optional. It is null when the attribute is absent, and no default type is
                    // applied.
                    @XmlAttribute(name = "type")
                    protected String type;

                    /**
                     * Obtiene el valor de la propiedad value.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getValue() {
                        return value;
                    }

                    /**
                     * Define el valor de la propiedad value.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setValue(String value) {
                        this.value = value;
                    }

                    /**
                     * Obtiene el valor de la propiedad type.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getType() {
                        return type;
                    }

                    /**
                     * Define el valor de la propiedad type.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setType(String value) {
                        this.type = value;
                    }

                }

            }

        }


        // A name and a result element, plus an optional OS attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "name",
            "result"
        })
        public static class Script {

            @XmlElement(required = true)
            protected String name;
            @XmlElement(required = true)
            protected String result;
            // The attribute name is upper-case OS. A lower-case os attribute is not bound to this
            // field.
            @XmlAttribute(name = "OS")
            protected String os;

            /**
             * Obtiene el valor de la propiedad name.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                return name;
            }

            /**
             * Define el valor de la propiedad name.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Obtiene el valor de la propiedad result.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getResult() {
                return result;
            }

            /**
             * Define el valor de la propiedad result.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setResult(String value) {
                this.result = value;
            }

            /**
             * Obtiene el valor de la propiedad os.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getOS() {
                // Named getOS and setOS rather than getOs. With field access, this naming has no
                // effect on binding.
                return os;
            }

            /**
             * Define el valor de la propiedad os.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setOS(String value) {
                this.os = value;
            }

        }

    }

}
