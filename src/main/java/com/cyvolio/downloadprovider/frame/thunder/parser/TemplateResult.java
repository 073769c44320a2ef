/*
 * Holds parsed templates and the response's three server times; serverTime stays in seconds, and
 * the top and bottom values default to -1.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.frame.thunder.TaskDetail;

import java.util.List;

public final class TemplateResult {
   public List<TaskDetail> templates;
   public long serverTime;
   public long serverTimeTop;
   public long serverTimeBottom;
}
