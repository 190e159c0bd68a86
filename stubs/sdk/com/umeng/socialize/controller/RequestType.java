// Stand-in for the Umeng share SDK's RequestType: kind of social service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
