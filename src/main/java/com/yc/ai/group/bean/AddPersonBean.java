/*
 * Wraps a list of AddPerson entries behind a getter and setter.
 */
package com.yc.ai.group.bean;

import java.util.List;

public class AddPersonBean {
    List<AddPerson> person;

    public List<AddPerson> getPerson() {
        return person;
    }

    public void setPerson(List<AddPerson> person) {
        this.person = person;
    }
}
