/*
 * Sends outgoing chat messages on three channels (official accounts, group chats and one-to-one
 * P2P chats) and resends messages already stored. Each public sender fills a local record with
 * msgState -1 and saves it with toDB. It then builds a protobuf message whose seq, time and sender
 * fields are 0 and passes it to that channel's private sender. The private sender wraps the
 * message in a request for ProtocolManager, registers a callback and returns the record as a
 * DChatMsg. On success the callback stores the server's seq and time with state 0; otherwise it
 * reports a failure. Results reach the UI as EventBus events keyed by the record's fake id, and
 * the group and P2P paths also save the conversation and send a local broadcast. Images are
 * uploaded on a new thread first, and the resend methods rebuild the payload from the stored
 * record's numeric msgType.
 */
package com.dordania.managers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteFakeMsg;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.database.tables.OfficialMsgTable;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.evenets.GroupMsgEvent;
import com.dordania.evenets.OfficialMsgEvent;
import com.dordania.evenets.P2PMsgEvent;
import com.dordania.models.DChatMsg;
import com.dordania.network.Callback;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.FileUploader;
import com.dordania.utils.FileUtils;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.alcedo.AlbumInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The only instance state is the application reference. Each send works on its own record object,
 * which the calling thread, any upload thread and the network callback all write to.
 */
public class IMManager extends BaseManager {

	/**
	 * In this class only USER_CARD and SHARE_ITEM are examined, by the P2P card/share sender.
	 * Records use separate integer msgType codes: 0 text, 1 voice, 2 card, 3 image, 4 video, 7
	 * share.
	 */
	public enum MsgType{
		TEXT, VOICE, SHARE_ITEM, USER_CARD, IMAGE, VIDEO
	}

	/**
	 * Supplies the current user id written as fromUserId on group and P2P records, and the
	 * application context used for local broadcasts.
	 */
	private DordaNiaApplication app;

	public IMManager(DordaNiaApplication app) {
		this.app = app;
	}

	/**
	 * 重新发送公众号消息的操作
	 * @param dChatMsg
	 */
	public void resendOfficialMessage (DChatMsg dChatMsg) {
		// 先更改数据库消息的状态为发送中
		MOfficialMsg chatMsg = new MOfficialMsg(dChatMsg);
		// If msgType matches none of the branches below, this save is the only effect of the call
		// and nothing is sent.
		chatMsg.toDB();

		// 消息类型: 0 文字, 1 语音, 2 名片, 3 图片
		if (chatMsg.msgType == 0) {
			// Code 0 resends the stored msgContent. Seq and time go out as 0, and the real values
			// come back in the reply.
			OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setIsFromUser(true)
					.setText(OfficialProtos.OfficialMessage.Text.newBuilder().setContent(chatMsg.msgContent))
					.build();

			sendOfficialMessage(chatMsg.officialId, msg, chatMsg);
		} else if (chatMsg.msgType == 1) {
			String voicePath = chatMsg.msgVoice;
			// Rereads the audio from the msgVoice path that the voice sender saved; the payload
			// carries these bytes plus the stored duration.
			byte[] voice = FileUtils.readFile(voicePath);
			// 之前的语音文件已删除
			if (voice != null) {
				ByteString voiceContent = ByteString.copyFrom(voice);
				OfficialProtos.OfficialMessage.Voice.Builder voiceBuilder = OfficialProtos.OfficialMessage.Voice.newBuilder();
				voiceBuilder.setData(voiceContent);
				voiceBuilder.setDuration(chatMsg.msgVoiceDuration);

				OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
						.setMsgSeq(0)
						.setMsgTime(0)
						.setIsFromUser(true)
						.setVoice(voiceBuilder.build())
						.build();

				sendOfficialMessage(chatMsg.officialId, msg, chatMsg);

			} else {
				// With no audio there is nothing to resend, so the stored record is queued for
				// deletion by its fake id. No event is posted on this path.
				DeleteFakeMsg delete = new DeleteFakeMsg(OfficialMsgTable.class, chatMsg.msgFakeId);
				DBOperateManager.getInstance().addOperator(delete);
			}
		} else if (chatMsg.msgType == 2) {
			// Code 2 resends a user card using the stored msgCardId.
			OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setIsFromUser(true)
					.setUser(OfficialProtos.OfficialMessage.User.newBuilder()
							.setUserId(chatMsg.msgCardId))
					.build();

			sendOfficialMessage(chatMsg.officialId, msg, chatMsg);
		} else if (chatMsg.msgType == 7) {
			// Code 7 resends a shared discover item by the record's discoverItemId.
			OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setIsFromUser(true)
					.setDiscoverItem(OfficialProtos.OfficialMessage.DiscoverItem.newBuilder()
							.setItemId(chatMsg.discoverItemId))
					.build();

			sendOfficialMessage(chatMsg.officialId, msg, chatMsg);
		} else if (chatMsg.msgType == 4) {
			// Code 4 sends the Video proto kept on the record as metaVideo, unchanged.
			OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setIsFromUser(true)
					.setVideo(chatMsg.metaVideo)
					.build();

			sendOfficialMessage(chatMsg.officialId, msg, chatMsg);
		} else if (chatMsg.msgType == 3) {
			// Code 3 runs both the upload and the send on a new thread, so this method returns
			// before either finishes.
			new Thread() {
				@Override
				public void run() {
					// An empty local path leaves nothing to upload, so the record is queued for
					// deletion, the same as a missing voice file.
					String localImageUrl = chatMsg.msgImageLocalPath;
					if (!TextUtils.isEmpty(localImageUrl)) {
						// 上传图片
						String imageUrl = FileUploader.uploadImage(new File(localImageUrl), "IM");
						// An empty URL counts as a failed upload. The FAIL event carries the
						// upload_image_fail string and the record's fake id, and no request is
						// sent.
						if (!TextUtils.isEmpty(imageUrl)) {
							chatMsg.msgImageUrl = imageUrl;
							OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
									.setMsgSeq(0)
									.setMsgTime(0)
									.setIsFromUser(true)
									.setImage(OfficialProtos.OfficialMessage.Image.newBuilder()
											.setName(imageUrl))
									.build();

							sendOfficialMessage(chatMsg.officialId, msg, chatMsg);
						} else { // 上传图片失败
							EventBus.getDefault().post(
									OfficialMsgEvent.generateEvent(OfficialMsgEvent.EventType.FAIL, null)
										.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
										.setFakeId(chatMsg.msgFakeId));
						}
					} else {
						DeleteFakeMsg delete = new DeleteFakeMsg(OfficialMsgTable.class, chatMsg.msgFakeId);
						DBOperateManager.getInstance().addOperator(delete);
					}
				};
			}.start();
		}
	}

	/**
	 * 发送分享消息到公众号(Discover的Item)
	 * @param msg : 要发送的文字对话框的消息
	 * @param itemId ：分享的Item的id
	 * @return
	 */
	public DChatMsg sendOfficialMessageShare (String msg, long officialId, long itemId) {
		// The share record is saved before the optional text message is created. Its row is
		// therefore written first, even though the text request is issued first. Both messages go
		// to the same officialId.
		MOfficialMsg chatMsg = new MOfficialMsg();
		chatMsg.discoverItemId = itemId;
		chatMsg.msgType = 7;
		chatMsg.officialId = officialId;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.toDB();

		OfficialProtos.OfficialMessage.Builder requestBuilder = OfficialProtos.OfficialMessage.newBuilder();
		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setIsFromUser(true);

		requestBuilder.setDiscoverItem(OfficialProtos.OfficialMessage.DiscoverItem.newBuilder()
				.setItemId(itemId)
				.build());

		// 发送文字输入框的文字消息
		if (!TextUtils.isEmpty(msg)) {
			// Only a non-empty msg produces a separate text message, with its own record, through
			// the public text sender. That sender's DChatMsg is discarded; the caller gets only
			// the share's.
			sendOfficialMessage(officialId, msg);
		}

		// 发送分享消息
		return sendOfficialMessage(officialId, requestBuilder.build(), chatMsg);
	}

	/**
	 * 发送名片消息
	 * @param officialId  官方用户ID
	 * @param cardId 用户名片ID
	 * @return
	 */
	public DChatMsg sendOfficialMessage (long officialId, long cardId) {
		// Card message: the record stores cardId as msgCardId with type 2, and the wire message
		// carries it as a User with that userId.
		MOfficialMsg chatMsg = new MOfficialMsg();
		chatMsg.msgCardId = cardId;
		chatMsg.msgType = 2;
		chatMsg.officialId = officialId;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.toDB();

		OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setIsFromUser(true)
				.setUser(OfficialProtos.OfficialMessage.User.newBuilder()
						.setUserId(cardId)
						.build())
						.build();

		return sendOfficialMessage(officialId, msg, chatMsg);
	}

	/**
	 * 发送照片消息
	 */
	public DChatMsg sendOfficialMessage (final long officialId, final AlbumInfo albumInfo, String imageLocalPath) {
		// The record keeps imageLocalPath, but the thread below uploads albumInfo.coverImage.
		// resendOfficialMessage later uploads the saved msgImageLocalPath.
		final MOfficialMsg chatMsg = new MOfficialMsg();
		chatMsg.msgType = 3;
		chatMsg.msgImageLocalPath = imageLocalPath;
		chatMsg.officialId = officialId;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.toDB();

		new Thread() {
			@Override
			public void run() {
				// 上传图片
				String imageUrl = FileUploader.uploadImage(new File(albumInfo.coverImage), "IM");
				if (!TextUtils.isEmpty(imageUrl)) {
					// The URL is put on the shared record before the request goes out, so the
					// success callback updates a record that already holds it.
					chatMsg.msgImageUrl = imageUrl;
					OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
							.setMsgSeq(0)
							.setMsgTime(0)
							.setIsFromUser(true)
							.setImage(OfficialProtos.OfficialMessage.Image.newBuilder()
									.setName(imageUrl))
									.build();
					sendOfficialMessage(officialId, msg, chatMsg);
				} else { // 上传图片失败
					// If the upload fails, no request is sent, and the record stays in state -1 as
					// far as this class is concerned.
					EventBus.getDefault().post(
							OfficialMsgEvent.generateEvent(OfficialMsgEvent.EventType.FAIL, null)
							.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
							.setFakeId(chatMsg.msgFakeId));
				}
			}
		}.start();

		// Returns while the upload may still be running. The outcome arrives only as an
		// OfficialMsgEvent.
		return chatMsg.toDChatMsg();
	}

	/**
	 * 发送语音消息
	 */
	public DChatMsg sendOfficialMessage (long officialId, byte[] voice, int voiceDuration) {
		MOfficialMsg chatMsg = new MOfficialMsg();

		// 将语音文件保存到本地
		String voicePath = FileSystemManager.saveVoiceFile(voice);

		// The record keeps the saved file path, not the bytes. resendOfficialMessage reads the
		// audio back from this path.
		chatMsg.msgVoice = voicePath;
		chatMsg.msgType = 1;
		chatMsg.officialId = officialId;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.msgVoiceDuration = voiceDuration;
		chatMsg.toDB();

		// The temporary recording file is deleted once the record is saved. The request below uses
		// the voice array passed in, not that file.
		FileSystemManager.getTempAudioFile().delete();

		// 向服务器发送消息
		ByteString voiceContent = ByteString.copyFrom(voice);

		OfficialProtos.OfficialMessage.Voice.Builder voiceBuilder = OfficialProtos.OfficialMessage.Voice.newBuilder();
		voiceBuilder.setData(voiceContent);
		voiceBuilder.setDuration(voiceDuration);

		OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setIsFromUser(true)
				.setVoice(voiceBuilder.build())
				.build();

		return sendOfficialMessage(officialId, msg, chatMsg);
	}

	/**
	 * 发送文字消息
	 */
	public DChatMsg sendOfficialMessage (long officialId, String content) {
		MOfficialMsg chatMsg = new MOfficialMsg();
		// Text message, type 0: the same content string is stored on the record and sent as the
		// Text payload.
		chatMsg.msgContent = content;
		chatMsg.msgType = 0;
		chatMsg.officialId = officialId;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.toDB();

		// 向服务器发送消息
		OfficialProtos.OfficialMessage msg = OfficialProtos.OfficialMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setIsFromUser(true)
				.setText(OfficialProtos.OfficialMessage.Text.newBuilder()
						.setContent(content))
						.build();

		return sendOfficialMessage(officialId, msg, chatMsg);
	}

	/**
	 * 发送视频消息
	 */
	public DChatMsg sendOfficialMessage (long targetId, OfficialProtos.OfficialMessage.Video video) {
		// The caller's Video proto is stored on the record as metaVideo and sent unchanged, so a
		// resend can reuse it.
		MOfficialMsg chatMsg = new MOfficialMsg();
		chatMsg.officialId = targetId;
		chatMsg.msgType = 4;
		chatMsg.msgState = -1;
		chatMsg.isFromUser = true;
		chatMsg.metaVideo = video;
		chatMsg.toDB();

		// 向服务器发送消息
		OfficialProtos.OfficialMessage.Builder requestBuilder = OfficialProtos.OfficialMessage.newBuilder();
		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setIsFromUser(true);
		requestBuilder.setVideo(video);

		return sendOfficialMessage(targetId, requestBuilder.build(), chatMsg);
	}

	/**
	 * 基础发送公众号信息, 请求的回调中再更新消息状态并通知界面
	 * @param officialId
	 * @param msg
	 */
	private DChatMsg sendOfficialMessage(
			final long officialId, final OfficialProtos.OfficialMessage msg, final MOfficialMsg officialMsg) {
		// Wraps the message in a request addressed by officialId. The record passed in is the
		// object the caller already saved, and the callback's changes apply to it.
		OfficialProtos.SendOfficialMessageRequest.Builder requestBuilder = OfficialProtos.SendOfficialMessageRequest
				.newBuilder();
		requestBuilder.setOfficialId(officialId);
		requestBuilder.setMsg(msg);

		OfficialProtos.SendOfficialMessageRequest request = requestBuilder.build();

		// Sends the request and registers the callback here. This method does not wait for the
		// reply.
		ProtocolManager.getInstance().sendOfficialMessage(request)
				.addCallback(new Callback<OfficialProtos.SendOfficialMessageResponse>() {
			// A cancel changes nothing: no state update and no event.
			@Override
			public void onCancel() {
			}

			@Override
			public void onSucc(OfficialProtos.SendOfficialMessageResponse response) {
				// A reply can arrive but still report a non-SUCC result. That case is handled in
				// the else branch with the server's failText.
				if (response.getResult() == OfficialProtos.SendOfficialMessageResponse.Result.SUCC) {
					WZLog.d(TAG + "send official log", "succ");
					// On SUCC the record moves to state 0 and takes the server's msgSeq and
					// msgTime, replacing the 0 values sent in the request.
					officialMsg.msgState = 0;
					officialMsg.msgSeq = response.getMsgSeq();
					officialMsg.msgTime = response.getMsgTime();

					// 设置会话的最新消息为刚刚发送的消息
					officialMsg.toMConversation().toDB();
					// Runs after the conversation save, so both calls see the server seq and time
					// set just above.
					officialMsg.updateFakeMsg();

					List<DChatMsg> responseMsgList = new ArrayList<DChatMsg>();
					// Each message the official account returns in the same reply is saved under
					// this officialId and attached to the SEND_SUCC event. An empty list gives the
					// event an empty list.
					for (OfficialProtos.OfficialMessage message : response.getResponseMsgList()) {
						MOfficialMsg mOfficialMsg = new MOfficialMsg(officialId, message);
						mOfficialMsg.toDB();
						responseMsgList.add(mOfficialMsg.toDChatMsg());
					}

					EventBus.getDefault().post(
							OfficialMsgEvent.generateEvent(OfficialMsgEvent.EventType.SEND_SUCC, officialMsg)
							.setResponseMsgList(responseMsgList));
				} else {
					// Unlike the group and P2P paths, this branch leaves msgState and the
					// conversation untouched and only posts FAIL with the server's text.
					EventBus.getDefault().post(
							OfficialMsgEvent.generateEvent(OfficialMsgEvent.EventType.FAIL, null)
							.setFailMsg(response.getFailText())
							.setFakeId(officialMsg.msgFakeId));
				}

			}

			@Override
			public void onFail(Throwable t) {
				// A transport failure posts FAIL with the throwable's message, then passes the
				// throwable to handle.onHandleFail.
				EventBus.getDefault().post(
						OfficialMsgEvent.generateEvent(OfficialMsgEvent.EventType.FAIL, null)
						.setFailMsg(t.getMessage())
						.setFakeId(officialMsg.msgFakeId));

				handle.onHandleFail(t);

			}
		});
		// Built after the callback is registered. The caller receives the record's fields as they
		// are at this point, and later changes are reported through events.
		return officialMsg.toDChatMsg();
	}


	/**
	 * 重新发送群聊消息的操作
	 * @param dChatMsg
	 */
	public void resendGroupChatMessage (DChatMsg dChatMsg) {
		// 先更改数据库消息的状态为发送中
		MGroupChatMsg chatMsg = new MGroupChatMsg(dChatMsg);
		// Uses the same dispatch as the official resend, but builds IMProtos.InstantMessage with
		// fromUserId 0 and sends it to groupChatId. Unmatched msgType codes only save the record.
		chatMsg.toDB();

		// 消息类型: 0 文字, 1 语音, 2 名片, 7 分享, 3 图片
		if (chatMsg.msgType == 0) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId((0))
					.setText(IMProtos.InstantMessage.Text.newBuilder().setContent(chatMsg.msgContent))
					.build();

			sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);
		} else if (chatMsg.msgType == 1) {
			String voicePath = chatMsg.msgVoice;
			byte[] voice = FileUtils.readFile(voicePath);

			// 之前的语音文件已删除
			if (voice != null) {
				ByteString voiceContent = ByteString.copyFrom(voice);
				IMProtos.InstantMessage.Voice.Builder voiceBuilder = IMProtos.InstantMessage.Voice.newBuilder();
				voiceBuilder.setData(voiceContent);
				voiceBuilder.setDuration(chatMsg.msgVoiceDuration);

				IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
						.setMsgSeq(0)
						.setMsgTime(0)
						.setFromUserId(0)
						.setVoice(voiceBuilder.build())
						.build();

				sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);

			} else {
				// A missing voice file queues deletion of the record from GroupChatMsgTable by its
				// fake id.
				DeleteFakeMsg delete = new DeleteFakeMsg(GroupChatMsgTable.class, chatMsg.msgFakeId);
				DBOperateManager.getInstance().addOperator(delete);
			}
		} else if (chatMsg.msgType == 2) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setUser(IMProtos.InstantMessage.User.newBuilder()
							.setUserId(chatMsg.msgCardId))
					.build();

			sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);
		} else if (chatMsg.msgType == 7) {
			// Group share records keep the item id in msgDiscoverItemId, not discoverItemId as on
			// official records.
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setDiscoverItem(IMProtos.InstantMessage.DiscoverItem.newBuilder()
							.setItemId(chatMsg.msgDiscoverItemId)
							.build())
							.build();

			sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);
		} else if (chatMsg.msgType == 4) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setVideo(chatMsg.metaVideo)
					.build();

			sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);
		} else if (chatMsg.msgType == 3) {
			// The upload and the send run on a new thread. An empty path deletes the record, and
			// an empty URL posts a GroupMsgEvent FAIL.
			new Thread() {
				@Override
				public void run() {
					String localImageUrl = chatMsg.msgImageLocalPath;
					if (!TextUtils.isEmpty(localImageUrl)) {
						// 上传图片
						String imageUrl = FileUploader.uploadImage(new File(localImageUrl), "IM");
						if (!TextUtils.isEmpty(imageUrl)) {
							chatMsg.msgImageUrl = imageUrl;
							IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
									.setMsgSeq(0)
									.setMsgTime(0)
									.setFromUserId(0)
									.setImage(IMProtos.InstantMessage.Image.newBuilder()
											.setName(imageUrl))
											.build();

							sendGroupChatMessage(chatMsg.groupChatId, msg, chatMsg);
						} else { // 上传图片失败
							EventBus.getDefault().post(
									GroupMsgEvent.generateEvent(GroupMsgEvent.EventType.FAIL, null)
										.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
										.setFakeId(chatMsg.msgFakeId));
						}
					} else {
						DeleteFakeMsg delete = new DeleteFakeMsg(GroupChatMsgTable.class, chatMsg.msgFakeId);
						DBOperateManager.getInstance().addOperator(delete);
					}
				};
			}.start();
		}
	}

	/**
	 * 发送分享消息(Discover的Item)
	 * @param msg : 要发送的文字对话框的消息
	 * @param itemId ：分享的Item的id
	 * @return
	 */
	public DChatMsg sendGroupMessageShare (String msg, long groupChatId, long itemId) {

		// As in the official share, the share record is saved before the optional text message,
		// but the text request is issued first.
		MGroupChatMsg chatMsg = new MGroupChatMsg();
		chatMsg.msgDiscoverItemId = itemId;
		chatMsg.msgType = 7;
		chatMsg.groupChatId = groupChatId;
		chatMsg.msgState = -1;
		// The local record's sender is the current user, while the wire message below carries
		// fromUserId 0.
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.toDB();

		IMProtos.InstantMessage.Builder requestBuilder = IMProtos.InstantMessage.newBuilder();
		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setFromUserId(0);

		requestBuilder.setDiscoverItem(IMProtos.InstantMessage.DiscoverItem.newBuilder()
				.setItemId(itemId)
				.build());

		// 发送文字输入框的文字消息
		if (!TextUtils.isEmpty(msg)) {
			// Any non-empty text goes out as its own group message and record. Its returned
			// DChatMsg is dropped.
			sendGroupChatMessage(groupChatId, msg);
		}

		// 发送分享消息
		return sendGroupChatMessage(groupChatId, requestBuilder.build(), chatMsg);
	}

	/**
	 * Voice message to a group: saves the audio to a file whose path goes on the record for
	 * resends, deletes the temp recording, and sends the bytes with the duration.
	 */
	public DChatMsg sendGroupChatMessage (long groupChatId, byte[] voice, int voiceDuration) {
		MGroupChatMsg chatMsg = new MGroupChatMsg();

		// 将语音文件保存到本地
		String voicePath = FileSystemManager.saveVoiceFile(voice);

		chatMsg.msgVoice = voicePath;
		chatMsg.msgType = 1;
		chatMsg.groupChatId = groupChatId;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.msgVoiceDuration = voiceDuration;
		chatMsg.toDB();

		FileSystemManager.getTempAudioFile().delete();

		ByteString voiceContent = ByteString.copyFrom(voice);

		IMProtos.InstantMessage.Voice.Builder voiceBuilder = IMProtos.InstantMessage.Voice.newBuilder();
		voiceBuilder.setData(voiceContent);
		voiceBuilder.setDuration(voiceDuration);

		IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setFromUserId(0)
				.setVoice(voiceBuilder.build())
				.build();

		return sendGroupChatMessage(groupChatId, msg, chatMsg);
	}

	public DChatMsg sendGroupChatMessage (final long groupChatId, final AlbumInfo albumInfo, String imageLocalPath) {
		// The record stores imageLocalPath, but the thread uploads albumInfo.coverImage. A group
		// resend uploads msgImageLocalPath.
		final MGroupChatMsg chatMsg = new MGroupChatMsg();
		chatMsg.msgType = 3;
		chatMsg.msgImageLocalPath = imageLocalPath;
		chatMsg.groupChatId = groupChatId;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.toDB();

		new Thread() {
			@Override
			public void run() {
				// 上传图片
				String imageUrl = FileUploader.uploadImage(new File(albumInfo.coverImage), "IM");
				if (!TextUtils.isEmpty(imageUrl)) {
					chatMsg.msgImageUrl = imageUrl;
					IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
							.setMsgSeq(0)
							.setMsgTime(0)
							.setFromUserId(0)
							.setImage(IMProtos.InstantMessage.Image.newBuilder()
									.setName(imageUrl))
									.build();
					sendGroupChatMessage(groupChatId, msg, chatMsg);
				} else { // 上传图片失败
					EventBus.getDefault().post(
							GroupMsgEvent.generateEvent(GroupMsgEvent.EventType.FAIL, null)
							.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
							.setFakeId(chatMsg.msgFakeId));
				}
			}
		}.start();

		// Returns before the upload finishes. Failure to upload is reported only as a
		// GroupMsgEvent FAIL.
		return chatMsg.toDChatMsg();
	}

	/**
	 * Group card message: cardId goes on the record as msgCardId (type 2) and into the User
	 * payload.
	 */
	public DChatMsg sendGroupChatMessage (long groupChatId, long cardId) {
		MGroupChatMsg chatMsg = new MGroupChatMsg();
		chatMsg.msgCardId = cardId;
		chatMsg.msgType = 2;
		chatMsg.groupChatId = groupChatId;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.toDB();

		// 向服务器发送消息
		IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setFromUserId(0)
				.setUser(IMProtos.InstantMessage.User.newBuilder()
						.setUserId(cardId))
						.build();

		return sendGroupChatMessage(groupChatId, msg, chatMsg);
	}

	/**
	 * 发送群文字
	 * @param groupChatId
	 * @param content
	 */
	public DChatMsg sendGroupChatMessage (long groupChatId, String content) {

		// Group text message: the content is saved on the record with type 0 before the request is
		// built.
		MGroupChatMsg groupChatMsg = new MGroupChatMsg();
		groupChatMsg.groupChatId = groupChatId;
		groupChatMsg.fromUserId = app.getCurrentUserId();
		groupChatMsg.msgState = -1;
		groupChatMsg.msgContent = content;
		groupChatMsg.msgType = 0;

		// 先保存到数据库
		groupChatMsg.toDB();

		IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setFromUserId(0)
				.setText(IMProtos.InstantMessage.Text.newBuilder()
						.setContent(content))
						.build();

		return sendGroupChatMessage(groupChatId, msg, groupChatMsg);
	}


	/**
	 * Stores the Video proto on the record as metaVideo and sends it unchanged to targetId.
	 */
	public DChatMsg sendGroupChatMessage(long targetId, IMProtos.InstantMessage.Video video, long lastMsgSeq) {
		MGroupChatMsg chatMsg = new MGroupChatMsg();
		chatMsg.groupChatId = targetId;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.msgType = 4;
		chatMsg.msgState = -1;
		chatMsg.metaVideo = video;

		chatMsg.toDB();

		// 向服务器发送消息
		IMProtos.InstantMessage.Builder requestBuilder = IMProtos.InstantMessage.newBuilder();
		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setFromUserId(0);
		requestBuilder.setVideo(video);

		return sendGroupChatMessage(targetId, requestBuilder.build(), chatMsg);
	}



	private DChatMsg sendGroupChatMessage(final long groupChatId,
			final IMProtos.InstantMessage msg, final MGroupChatMsg chatMsg) {

		// Wraps the message in a SendGroupMessageRequest for groupChatId. The same record object
		// is shared with the callback.
		IMProtos.SendGroupMessageRequest groupRequest = IMProtos.SendGroupMessageRequest.newBuilder()
				.setGroupId(groupChatId)
				.setMsg(msg)
				.build();

		ProtocolManager.getInstance().sendGroupMessage(groupRequest)
				.addCallback(new Callback<IMProtos.SendGroupMessageResponse>() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onSucc(IMProtos.SendGroupMessageResponse result) {
				// SUCC sets state 0 and copies the server seq and time before the conversation and
				// fake-message updates that read them.
				if (result.getResult() == IMProtos.SendGroupMessageResponse.Result.SUCC) {
					WZLog.d(IMManager.this.TAG + "send log", "succ");
					chatMsg.msgState = 0;
					chatMsg.msgSeq = result.getMsgSeq();
					chatMsg.msgTime = result.getMsgTime();

					// 设置会话的最新消息为刚刚发送的消息
					chatMsg.toMConversation().toDB();
					chatMsg.updateFakeMsg();

					EventBus.getDefault().post(GroupMsgEvent.generateEvent(GroupMsgEvent.EventType.SEND_SUCC, chatMsg));
				} else {
					// A non-SUCC reply marks the record as failed (state 1) before the
					// conversation below is built from it.
					chatMsg.msgState = 1;
					EventBus.getDefault().post(
							GroupMsgEvent.generateEvent(GroupMsgEvent.EventType.FAIL, null)
							.setFailMsg(result.getFailText())
							.setFakeId(chatMsg.msgFakeId));
				}

				// Runs after both reply branches, so the conversation row and the broadcast show
				// state 0 or 1. On success the conversation is saved twice: once through
				// toMConversation and once here.
				MConversation mConversation = new MConversation(chatMsg);
				mConversation.toDB();

				// Sends the updated conversation to local broadcast receivers under the action
				// name shown, with the DConversation under the extra key syncMsg.
				Intent syncMsgIntent = new Intent("local_broadcast_syncConversationMsg");
				syncMsgIntent.putExtra("syncMsg", mConversation.toDConversation());
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncMsgIntent);
			}

			@Override
			public void onFail(Throwable t) {
				// Posts FAIL first, then sets state 1, saves and broadcasts the conversation, and
				// finally passes the throwable to handle.
				EventBus.getDefault().post(
						GroupMsgEvent.generateEvent(GroupMsgEvent.EventType.FAIL, null)
						.setFailMsg(t.getMessage())
						.setFakeId(chatMsg.msgFakeId));

				chatMsg.msgState = 1;

				MConversation mConversation = new MConversation(chatMsg);
				mConversation.toDB();

				Intent syncMsgIntent = new Intent("local_broadcast_syncConversationMsg");
				syncMsgIntent.putExtra("syncMsg", mConversation.toDConversation());
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncMsgIntent);

				handle.onHandleFail(t);
			}
		});
		return chatMsg.toDChatMsg();
	}

	/**
	 * 重新发送单聊信息的操作
	 * @param dChatMsg
	 */
	public void resendP2PMessage(DChatMsg dChatMsg) {
		// 先更改数据库消息的状态为发送中
		MP2PChatMsg chatMsg = new MP2PChatMsg(dChatMsg);
		// Mirrors the group resend, but sends to targetUserId and deletes from P2PChatMsgTable
		// when the voice file or image path is gone.
		chatMsg.toDB();

		// 消息类型: 0 文字, 1 语音, 2 名片, 7 分享, 3 图片
		if (chatMsg.msgType == 0) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setText(IMProtos.InstantMessage.Text.newBuilder().setContent(chatMsg.msgContent))
					.build();

			sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);
		} else if (chatMsg.msgType == 1) {
			String voicePath = chatMsg.msgVoice;
			byte[] voice = FileUtils.readFile(voicePath);

			// 之前的语音文件已删除
			if (voice != null) {
				ByteString voiceContent = ByteString.copyFrom(voice);
				IMProtos.InstantMessage.Voice.Builder voiceBuilder = IMProtos.InstantMessage.Voice.newBuilder();
				voiceBuilder.setData(voiceContent);
				voiceBuilder.setDuration(chatMsg.msgVoiceDuration);

				IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
						.setMsgSeq(0)
						.setMsgTime(0)
						.setFromUserId(0)
						.setVoice(voiceBuilder.build())
						.build();

				sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);

			} else {
				DeleteFakeMsg delete = new DeleteFakeMsg(P2PChatMsgTable.class, chatMsg.msgFakeId);
				DBOperateManager.getInstance().addOperator(delete);
			}
		} else if (chatMsg.msgType == 2) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setUser(IMProtos.InstantMessage.User.newBuilder()
							.setUserId(chatMsg.msgCardId))
					.build();

			sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);
		} else if (chatMsg.msgType == 7) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setDiscoverItem(IMProtos.InstantMessage.DiscoverItem.newBuilder()
							.setItemId(chatMsg.msgDiscoverItemId)
							.build())
							.build();

			sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);
		} else if (chatMsg.msgType == 4) {
			IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
					.setMsgSeq(0)
					.setMsgTime(0)
					.setFromUserId(0)
					.setVideo(chatMsg.metaVideo)
					.build();

			sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);
		} else if (chatMsg.msgType == 3) {
			new Thread() {
				@Override
				public void run() {
					String localImageUrl = chatMsg.msgImageLocalPath;
					if (!TextUtils.isEmpty(localImageUrl)) {
						// 上传图片
						String imageUrl = FileUploader.uploadImage(new File(localImageUrl), "IM");
						if (!TextUtils.isEmpty(imageUrl)) {
							chatMsg.msgImageUrl = imageUrl;
							IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
									.setMsgSeq(0)
									.setMsgTime(0)
									.setFromUserId(0)
									.setImage(IMProtos.InstantMessage.Image.newBuilder()
											.setName(imageUrl))
											.build();

							sendP2PMessage(chatMsg.targetUserId, msg, chatMsg);
						} else { // 上传图片失败
							EventBus.getDefault().post(
									P2PMsgEvent.generateEvent(P2PMsgEvent.EventType.FAIL, null)
									.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
									.setFakeId(chatMsg.msgFakeId));
						}
					} else {
						DeleteFakeMsg delete = new DeleteFakeMsg(P2PChatMsgTable.class, chatMsg.msgFakeId);
						DBOperateManager.getInstance().addOperator(delete);
					}
				};
			}.start();
		}
	}

	/**
	 * 发送P2P对话框文字消息
	 * @param targetUserId : 要发送的对话框的id
	 * @param content : 要发送的信息
	 */
	public DChatMsg sendP2PMessage(long targetUserId, String content, long lastMsgSeq) {
		// lastMsgSeq is passed only to the MP2PChatMsg constructor. The request always carries seq
		// 0.
		MP2PChatMsg chatMsg = new MP2PChatMsg(lastMsgSeq);
		chatMsg.targetUserId = targetUserId;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.msgState = -1;
		chatMsg.msgContent = content;
		chatMsg.msgType = 0;

		// 先保存到数据库
		chatMsg.toDB();

		IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setFromUserId(0)
				.setText(IMProtos.InstantMessage.Text.newBuilder()
						.setContent(content))
						.build();

		return sendP2PMessage(targetUserId, msg, chatMsg);
	}

	/**
	 * 发送P2P对话框语音消息
	 * @param targetUserId : 要发送的对话框的id
	 * @param voice : 要发送的语音
	 */

	public DChatMsg sendP2PMessage(long targetUserId, byte[] voice, int voiceDuration, long lastMsgSeq) {

		// 将语音文件保存到本地
		String voicePath = FileSystemManager.saveVoiceFile(voice);

		// Here the voice file is written before the record is built. The record still holds the
		// saved path, and the temp recording is deleted after the save.
		MP2PChatMsg chatMsg = new MP2PChatMsg(lastMsgSeq);
		chatMsg.targetUserId = targetUserId;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.msgVoice = voicePath;
		chatMsg.msgType = 1;
		chatMsg.msgVoiceDuration = voiceDuration;
		chatMsg.toDB();

		FileSystemManager.getTempAudioFile().delete();

		ByteString voiceContent = ByteString.copyFrom(voice);

		IMProtos.InstantMessage.Voice.Builder voiceBuilder = IMProtos.InstantMessage.Voice.newBuilder();
		voiceBuilder.setData(voiceContent);
		voiceBuilder.setDuration(voiceDuration);

		IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
				.setMsgSeq(0)
				.setMsgTime(0)
				.setFromUserId(0)
				.setVoice(voiceBuilder.build())
				.build();

		return sendP2PMessage(targetUserId, msg, chatMsg);
	}

	/**
	 * 发送P2P对话框消息
	 * @param content：要发送的文字
	 * @param targetUserId ：要发送的对话框的id
	 * @param id : 要发送的信息的id
	 * @param type ：要发送的信息的类型
	 */
	public void sendP2PMessage(String content, long targetUserId, long id, MsgType type) {
		// With empty text, only the item is sent. Otherwise the text goes first and the item
		// second, as two separate messages and records. Both calls pass 1 as lastMsgSeq, and their
		// returned DChatMsg values are dropped.
		if (TextUtils.isEmpty(content)) {
			sendP2PMessage(targetUserId, id, type, 1);
		} else {
			sendP2PMessage(targetUserId, content, 1);
			sendP2PMessage(targetUserId, id, type, 1);
		}
	}

	/**
	 * Example: USER_CARD with id 42 gives msgType 2 and a User payload with userId 42, while
	 * SHARE_ITEM with id 42 gives msgType 7 and a DiscoverItem payload with itemId 42. Other
	 * MsgType values match neither branch.
	 */
	public DChatMsg sendP2PMessage(long targetUserId, long id, MsgType type, long lastMsgSeq) {
		MP2PChatMsg chatMsg = new MP2PChatMsg(lastMsgSeq);
		chatMsg.targetUserId = targetUserId;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.msgState = -1;

		if (type == MsgType.USER_CARD) {
			chatMsg.msgCardId = id;
			chatMsg.msgType = 2;
		} else if (type == MsgType.SHARE_ITEM) {
			chatMsg.msgDiscoverItemId = id;
			chatMsg.msgType = 7;
		}

		chatMsg.toDB();

		// 向服务器发送消息

		IMProtos.InstantMessage.Builder requestBuilder = IMProtos.InstantMessage.newBuilder();

		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setFromUserId(0);

		if (type == MsgType.USER_CARD) {
			requestBuilder.setUser(IMProtos.InstantMessage.User.newBuilder()
					.setUserId(id).build());
		} else if (type == MsgType.SHARE_ITEM) {
			requestBuilder.setDiscoverItem(IMProtos.InstantMessage.DiscoverItem.newBuilder()
					.setItemId(id)
					.build());
		}

		return sendP2PMessage(targetUserId, requestBuilder.build(), chatMsg);
	}

	public DChatMsg sendP2PMessage(final long targetUserId, final AlbumInfo info, String imageLocalPath, long lastMsgSeq) {
		// The record stores imageLocalPath, but the thread uploads info.coverImage. An empty
		// upload result posts a P2PMsgEvent FAIL and nothing is sent.
		final MP2PChatMsg chatMsg = new MP2PChatMsg(lastMsgSeq);

		chatMsg.msgType = 3;
		chatMsg.msgImageLocalPath = imageLocalPath;
		chatMsg.targetUserId = targetUserId;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.toDB();

		new Thread() {
			@Override
			public void run() {
				// 上传图片
				String imageUrl = FileUploader.uploadImage(new File(info.coverImage), "IM");
				if (!TextUtils.isEmpty(imageUrl)) {
					chatMsg.msgImageUrl = imageUrl;
					IMProtos.InstantMessage msg = IMProtos.InstantMessage.newBuilder()
							.setMsgSeq(0)
							.setMsgTime(0)
							.setFromUserId(0)
							.setImage(IMProtos.InstantMessage.Image.newBuilder()
									.setName(imageUrl))
									.build();
					sendP2PMessage(targetUserId, msg, chatMsg);
				} else { // 上传图片失败
					EventBus.getDefault().post(
							P2PMsgEvent.generateEvent(P2PMsgEvent.EventType.FAIL, null)
							.setFailMsg(StringUtils.getString(R.string.upload_image_fail))
							.setFakeId(chatMsg.msgFakeId));
				}
			}
		}.start();

		// Returns while the upload may still be running. The send and its callback happen later on
		// the upload thread.
		return chatMsg.toDChatMsg();
	}

	public DChatMsg sendP2PMessage(long userId, IMProtos.InstantMessage.Video video, long lastMsgSeq) {
		// P2P video message: the Video proto is kept on the record as metaVideo (type 4) and sent
		// unchanged.
		MP2PChatMsg chatMsg = new MP2PChatMsg(lastMsgSeq);
		chatMsg.targetUserId = userId;
		chatMsg.msgType = 4;
		chatMsg.msgState = -1;
		chatMsg.fromUserId = app.getCurrentUserId();
		chatMsg.metaVideo = video;
		chatMsg.toDB();

		// 向服务器发送消息
		IMProtos.InstantMessage.Builder requestBuilder = IMProtos.InstantMessage.newBuilder();
		requestBuilder.setMsgSeq(0);
		requestBuilder.setMsgTime(0);
		requestBuilder.setFromUserId(0);
		requestBuilder.setVideo(video);

		return sendP2PMessage(userId, requestBuilder.build(), chatMsg);
	}

	/**
	 * 调用底层接口发送P2P消息
	 * @param userId ：要发送到的对话框的id
	 * @param msg ：要发送的消息
	 */
	private DChatMsg sendP2PMessage(final long userId, final IMProtos.InstantMessage msg, final MP2PChatMsg chatMsg) {
		// Wraps the message in a SendP2PMessageRequest addressed to userId. The callback updates
		// the same record the caller saved.
		IMProtos.SendP2PMessageRequest request = IMProtos.SendP2PMessageRequest.newBuilder()
				.setToUserId(userId)
				.setMsg(msg)
				.build();

		ProtocolManager.getInstance().sendP2PMessage(request)
				.addCallback(new Callback<IMProtos.SendP2PMessageResponse>() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onSucc(IMProtos.SendP2PMessageResponse result) {
				// SUCC sets state 0 with the server's seq and time, saves the conversation,
				// updates the fake message, and posts SEND_SUCC with the record.
				if (result.getResult() == IMProtos.SendP2PMessageResponse.Result.SUCC) {
					chatMsg.msgState = 0;
					chatMsg.msgSeq = result.getMsgSeq();
					chatMsg.msgTime = result.getMsgTime();

					// 设置会话的最新消息为刚刚发送的消息
					chatMsg.toMConversation().toDB();
					chatMsg.updateFakeMsg();

					EventBus.getDefault().post(
							P2PMsgEvent.generateEvent(P2PMsgEvent.EventType.SEND_SUCC, chatMsg));
				} else {
					// A non-SUCC reply sets state 1 and posts FAIL with the server's failText and
					// the record's fake id.
					chatMsg.msgState = 1;
					EventBus.getDefault().post(
							P2PMsgEvent.generateEvent(P2PMsgEvent.EventType.FAIL, null)
							.setFailMsg(result.getFailText())
							.setFakeId(chatMsg.msgFakeId));
				}

				// Runs for both reply outcomes, so receivers of the sync broadcast get the
				// conversation with the final state of the record.
				MConversation mConversation = new MConversation(chatMsg);
				mConversation.toDB();

				Intent syncMsgIntent = new Intent("local_broadcast_syncConversationMsg");
				syncMsgIntent.putExtra("syncMsg", mConversation.toDConversation());
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncMsgIntent);

			}

			@Override
			public void onFail(Throwable t) {
				// Follows the same order as the group path: FAIL event, then state 1, then save
				// and broadcast the conversation, then handle.onHandleFail.
				EventBus.getDefault().post(
						P2PMsgEvent.generateEvent(P2PMsgEvent.EventType.FAIL, null)
						.setFailMsg(t.getMessage())
						.setFakeId(chatMsg.msgFakeId));

				chatMsg.msgState = 1;

				MConversation mConversation = new MConversation(chatMsg);
				mConversation.toDB();

				Intent syncMsgIntent = new Intent("local_broadcast_syncConversationMsg");
				syncMsgIntent.putExtra("syncMsg", mConversation.toDConversation());
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncMsgIntent);

				handle.onHandleFail(t);
			}
		});

		// Built right after the callback is registered. Later state changes reach callers only
		// through P2PMsgEvent and the broadcast.
		return chatMsg.toDChatMsg();
	}

}
