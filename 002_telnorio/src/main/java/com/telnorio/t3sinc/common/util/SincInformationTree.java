/*
 * Builds a tree of named, typed nodes under a root supplied by the caller and reads it back depth
 * first. The tree keeps only a reference to the root, so children linked with addChild after
 * wrapping are still seen. Traversal, leaf listing and key search each recurse from the root,
 * visiting a node before its children and the children in the order they were added. A null root
 * yields empty lists and no key match.
 */
package com.telnorio.t3sinc.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.list.TypedList;

public class SincInformationTree {
	SincInformationTreeNode root;

	public SincInformationTree(SincInformationTreeNode iroot) {
		this.root = iroot;
		return;
	}

	public List getLeafNodeNameList() {
		List returnlist = new ArrayList();
		List leaflist = this.getLeafNodeList();

		for (Iterator leafit = leaflist.iterator(); leafit.hasNext();) {
			SincInformationTreeNode leafnode = (SincInformationTreeNode) leafit
					.next();
			returnlist.add(leafnode.getNodeName());
		}
		return returnlist;
	}

	public List getLeafNodeTypeList() {
		List returnlist = new ArrayList();
		List leaflist = this.getLeafNodeList();

		for (Iterator leafit = leaflist.iterator(); leafit.hasNext();) {
			SincInformationTreeNode leafnode = (SincInformationTreeNode) leafit
					.next();
			returnlist.add(leafnode.getNodeType());
		}
		return returnlist;
	}

	/**
	 * For a root A with children B and D, where B has a child C, the result is A, B, C, D.
	 */
	public List getDepthFirstTraverse() {
		List returnlist = TypedList.decorate(
				new ArrayList(),
				SincInformationTreeNode.class);

		returnlist.addAll(this.getTraverseLocalRoot(this.root));
		return returnlist;
	}

	/**
	 * Each call builds its own list and the parent appends each child's list in turn; the list
	 * accepts only SincInformationTreeNode elements.
	 */
	private List getTraverseLocalRoot(SincInformationTreeNode iroot) {
		List returnlist = TypedList.decorate(
				new ArrayList(),
				SincInformationTreeNode.class);

		if (iroot != null) {
			returnlist.add(iroot);
			for (Iterator childit = iroot.getChildrenIterator(); childit
					.hasNext();)
				returnlist
						.addAll(getTraverseLocalRoot((SincInformationTreeNode) childit
								.next()));
		}
		return returnlist;
	}

	public boolean hasAlreadyKey(String key) {
		boolean rtnboolean = false;

		SincInformationTreeNode localroot = this.root;
		rtnboolean = this.searchLocalRoot(localroot, key);

		return rtnboolean;
	}

	/**
	 * Stops at the first node whose name equals key, without visiting later siblings; the match is
	 * case sensitive.
	 */
	private boolean searchLocalRoot(SincInformationTreeNode iroot, String key) {
		boolean rtnboolean = false;
		String nodeName = null;

		if (iroot != null) {
			nodeName = iroot.getNodeName();
			if (nodeName.equals(key)) {
				rtnboolean = true;
			} else {
				Iterator childit = iroot.getChildrenIterator();

				while (!rtnboolean && childit.hasNext()) {
					SincInformationTreeNode localiroot = (SincInformationTreeNode) childit
							.next();
					rtnboolean = this.searchLocalRoot(localiroot, key);
				}
			}
		}
		return rtnboolean;
	}

	public List getLeafNodeList() {
		List returnlist = TypedList.decorate(
				new ArrayList(),
				SincInformationTreeNode.class);

		returnlist.addAll(this.getLeafNodeListFromLocalRoot(this.root));
		return returnlist;
	}

	/**
	 * Leaves are collected in the same preorder, so in the A, B, C, D example the result is C, D.
	 */
	private List getLeafNodeListFromLocalRoot(SincInformationTreeNode iroot) {
		List returnlist = TypedList.decorate(
				new ArrayList(),
				SincInformationTreeNode.class);

		if (iroot != null) {
			if (iroot.isLeaf())
				returnlist.add(iroot);
			for (Iterator childit = iroot.getChildrenIterator(); childit
					.hasNext();)
				returnlist
						.addAll(getLeafNodeListFromLocalRoot((SincInformationTreeNode) childit
								.next()));
		}
		return returnlist;
	}

	/**
	 * A node owns its ordered child list and counts as a leaf while that list is empty.
	 */
	public static class SincInformationTreeNode {
		String nodeName;
		String nodeType;
		List children;

		public SincInformationTreeNode(String inodeName, String inodeType) {
			this.nodeName = inodeName;
			this.nodeType = inodeType;
			// getClass() gives the runtime class, so the typed list rejects any child that is not
			// an instance of this node's own class.
			this.children = TypedList.decorate(new ArrayList(), getClass());
			return;
		}

		public String getNodeName() {
			return this.nodeName;
		}

		public String getNodeType() {
			return this.nodeType;
		}

		/**
		 * Always returns true; a rejected child raises an exception instead.
		 */
		public boolean addChild(SincInformationTreeNode ichild) {
			boolean rtnboolean = true;

			this.children.add(ichild);

			return rtnboolean;
		}

		public boolean isLeaf() {
			return this.children.size() == 0;
		}

		public Iterator getChildrenIterator() {
			return this.children.iterator();
		}
	}
}
