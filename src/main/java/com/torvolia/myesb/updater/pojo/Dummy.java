package com.torvolia.myesb.updater.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the getter and setter below are not called while reading or
 * writing XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "test"
})
@XmlRootElement(name = "Dummy")
public class Dummy {

    // Typed Object, so callers must check the runtime type of a value read from XML before casting
    // it.
    @XmlElement(required = true)
    protected Object test;

    /**
     * Obtiene el valor de la propiedad test.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getTest() {
        return test;
    }

    /**
     * Define el valor de la propiedad test.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setTest(Object value) {
        this.test = value;
    }

}
