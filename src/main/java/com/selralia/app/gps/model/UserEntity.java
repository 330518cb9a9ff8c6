package com.selralia.app.gps.model;

/**
 * The user kept by TApplication; the same user record as UserAppInfoEntity.
 */
public class UserEntity extends UserAppInfoEntity {
}
