package com.selralia.app.gps.model;

/**
 * A department row as saved in the local table; the same record as DeptTreeEntity.
 */
public class DeptEntity extends DeptTreeEntity {
}
