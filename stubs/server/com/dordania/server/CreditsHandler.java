package com.dordania.server;

import com.dordania.proto.CreditsProtos;
import com.dordania.proto.DordaniaProtos;
import com.google.protobuf.ByteString;

import java.util.List;

/**
 * Server stand-in: CreditsService over the credits and orders in State. The shop's address is the
 * stand-in's own shop page (MinePages) with a token that signs the user in there, as the outside
 * credits mall's auto-login address would.
 */
public class CreditsHandler {

	private final StandInServer server;

	public CreditsHandler(StandInServer server) {
		this.server = server;
	}

	public CreditsProtos.GetCreditsResponse getCredits(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		return CreditsProtos.GetCreditsResponse.newBuilder()
				.setCredits(CreditsProtos.Credits.newBuilder().setUserId(userId).setCredits(server.state.credits(userId))).build();
	}

	/** A page of the orders from the offset (the index, as text) that the previous page gave. */
	public CreditsProtos.GetCreditsOrderResponse getCreditsOrder(CreditsProtos.GetCreditsOrderRequest request, StandInServer.Call call) throws StandInServer.Failure {
		List<CreditsProtos.CreditsOrder> orders = server.state.creditsOrders(call.userId(), request.getIsExpense());
		int from = request.getOffsetIndex().isEmpty() ? 0 : Integer.parseInt(request.getOffsetIndex().toStringUtf8());
		int to = Math.min(orders.size(), from + request.getSize());
		return CreditsProtos.GetCreditsOrderResponse.newBuilder().addAllCreditsOrder(orders.subList(Math.min(from, to), to))
				.setHasMore(to < orders.size()).setOffsetIndex(ByteString.copyFromUtf8(String.valueOf(to))).build();
	}

	public CreditsProtos.GetCreditsRuleResponse getCreditsRule(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		return CreditsProtos.GetCreditsRuleResponse.newBuilder().setCreditsRule(server.state.creditsRule).build();
	}

	public CreditsProtos.DuibaShopUrlResponse duibaShopUrl(CreditsProtos.DuibaShopUrlRequest request, StandInServer.Call call) throws StandInServer.Failure {
		String token = server.state.issueShopToken(call.userId());
		return CreditsProtos.DuibaShopUrlResponse.newBuilder().setUrl(server.baseUrl() + MinePages.SHOP + "?token=" + token).build();
	}

	/** The rank after last_user_id (0: from the top), and the caller's place in it (from 0). */
	public CreditsProtos.GetCreditsRankResponse getCreditsRank(CreditsProtos.GetCreditsRankRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<CreditsProtos.Credits> rank = server.state.creditsRank();
		CreditsProtos.GetCreditsRankResponse.Builder answer = CreditsProtos.GetCreditsRankResponse.newBuilder();
		int from = 0;
		for (int i = 0; i < rank.size(); i++) {
			if (rank.get(i).getUserId() == request.getLastUserId()) {
				from = i + 1;
			}
			if (rank.get(i).getUserId() == userId) {
				answer.setRanking(i);
			}
		}
		return answer.addAllCredits(rank.subList(from, Math.min(rank.size(), from + request.getSize()))).build();
	}
}
