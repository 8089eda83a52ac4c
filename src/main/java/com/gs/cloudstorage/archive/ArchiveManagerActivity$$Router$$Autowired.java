/*
 * Copies launch extras into the public fields of an ArchiveManagerActivity, and leaves a field at
 * its current value when the matching extra is missing.
 */
package com.gs.cloudstorage.archive;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class ArchiveManagerActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    ArchiveManagerActivity substitute = (ArchiveManagerActivity)target;
    // The two string fields read the extras bundle only when it exists, and getString with the
    // field as default keeps the prior value when the key is absent.
    substitute.localFilePath = substitute.getIntent().getExtras() == null ? substitute.localFilePath : substitute.getIntent().getExtras().getString("localFilePath", substitute.localFilePath);
    substitute.localArchiveDesc = substitute.getIntent().getExtras() == null ? substitute.localArchiveDesc : substitute.getIntent().getExtras().getString("localArchiveDesc", substitute.localArchiveDesc);
    // getLongExtra needs no null check: with no extras or no key it returns the current
    // localArchiveTime, which is 0 if nothing set it.
    substitute.localArchiveTime = substitute.getIntent().getLongExtra("localArchiveTime", substitute.localArchiveTime);
  }
}
