package com.umeng.update;

/**
 * Stand-in for the update service SDK's answer (com.umeng.update.UpdateResponse). The stand-in
 * update agent never publishes a newer version, so the answer carries nothing.
 */
public class UpdateResponse {
}
