package com.pr.meihui.util;

/**
 * Holds nothing yet: version updates go through the update agent.
 */
public class UpdateManager {
}
