package com.zenreria.meiliao.net.background;

/**
 * 后台初始化服务的工作线程：执行服务按 key 交给它的一项任务
 */
final class LehuInitThread extends Thread {
	private LehuInitService service;
	private int key;
	private int doType;

	LehuInitThread(LehuInitService service, int key, int doType) {
		this.service = service;
		this.key = key;
		this.doType = doType;
	}

	@Override
	public final void run() {
		switch (key) {
		case 104: // 推送广告
			service.fetchAdverts();
			break;
		case 107: // 检查新版本
			service.checkVersion(doType);
			break;
		case 109: // 上传通讯录
			service.uploadAddressBook();
			break;
		}
	}
}
