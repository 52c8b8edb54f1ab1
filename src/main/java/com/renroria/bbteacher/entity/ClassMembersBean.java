/*
 * Holds a class's contacts as two lists, teachers and students.
 */
package com.renroria.bbteacher.entity;

import com.hhixtech.lib.entity.ClassContactEntity;

import java.util.List;

public class ClassMembersBean {
    public List<ClassContactEntity> teachers;
    public List<ClassContactEntity> students;
}
