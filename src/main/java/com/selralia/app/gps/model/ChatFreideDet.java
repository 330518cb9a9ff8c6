package com.selralia.app.gps.model;

/**
 * A chat friend's profile; it is the same user record as UserAppInfoEntity.
 */
public class ChatFreideDet extends UserAppInfoEntity {
}
