/*
 * Builds a test window that displays one shared tree of TreeTableNodeBasic nodes through three
 * chained table models and lets the user edit and inspect it. getDirectModel, getFilterModel and
 * getSortModel create their models lazily, and each model gets the same root. The filter model is
 * built over the direct model, and the sort model is built over the filter model. Buttons in the
 * control panel change the shared tree, fire change events on one model, repaint the tables or
 * apply the filter. Clicking a row copies that node's root offset into every target field, so the
 * next edit acts on the clicked node.
 */
package xyz.belretra.gui.swing.tree;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import xyz.belretra.collection.Convertor;
import xyz.belretra.collection.Pair;
import xyz.belretra.collection.iterators.TreeWalk;
import xyz.belretra.common.Reciver;
import xyz.belretra.gui.swing.GuiUtil;
import xyz.belretra.gui.swing.button.Buttons;
import xyz.belretra.gui.swing.table.Column;
import xyz.belretra.gui.swing.table.RowData;

public class TreeTableFilterTest extends JFrame {
    /**
     * Wires the window in a fixed order. initComponents must run first because the init*Tree
     * methods put their tables into its scroll panes. initRoot must run before the models are
     * created, because each model calls setRoot(root) when it is built.
     */
    public TreeTableFilterTest() {
        initComponents();
        
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Runs on windowOpened, after pack() in initComponents has already sized the
                // frame, so this desktop-relative size (factors 0.75 and 0.85) and centring
                // replace the packed size on first show.
                GuiUtil.setWindowDesktopSize(TreeTableFilterTest.this, 0.75, 0.85);
                GuiUtil.centerWindow(TreeTableFilterTest.this);
            }
        });
        
        initRoot();
        initDirectTree();
        initSortTree();
        initFilterTree();

        // One variable is reused for every handler; each Runnable is handed to Buttons.clicked
        // together with the button that should trigger it.
        Runnable r = null;
        
        r = new Runnable() {
            public void run() {
                insertRandomNode();
            }
        };
        Buttons.clicked(insertRandomButton, r);
        
        r = new Runnable() {
            public void run() {
                removeRandomLeaf();
            }
        };
        Buttons.clicked(removeLeafButton, r);
        
        r = new Runnable() {
            public void run() {
                // The three fireAll buttons each notify only their own model, so a maintainer can
                // see which model's listeners pick up a change to the tree.
                ttdm.fireAllChanged();
            }
        };
        Buttons.clicked(directTMFallButton, r);
        
        r = new Runnable() {
            public void run() {
                ttsm.fireAllChanged();
            }
        };
        Buttons.clicked(sortTMFallButton, r);
        
        r = new Runnable() {
            public void run() {
                ttfm.fireAllChanged();
            }
        };
        Buttons.clicked(filterTMFallButton, r);
        
        r = new Runnable() {
            public void run() {
                repaintTables();
            }
        };
        Buttons.clicked(repaintButton, r);
        
        r = new Runnable() {
            public void run() {
                expandAll();
            }
        };
        Buttons.clicked(expandAllButton, r);
        
        r = new Runnable() {
            public void run() {
                expand();
            }
        };
        Buttons.clicked(expandButton, r);
        
        r = new Runnable() {
            public void run() {
                collapse();
            }
        };
        Buttons.clicked(collapseButton, r);

        r = new Runnable() {
            public void run() {
                insertNode();
            }
        };
        Buttons.clicked(insertButton, r);
        
        r = new Runnable() {
            public void run() {
                removeNode();
            }
        };
        Buttons.clicked(deleteButton, r);
        
        r = new Runnable() {
            public void run() {
                // Only the filter model is asked to re-evaluate here; the other models are not
                // touched.
                ttfm.applyFilter();
            }
        };
        Buttons.clicked(filterApplyButton, r);
    }

    /**
     * Writes the same root offset into the insert, delete, collapse and expand fields, so a click
     * in any of the three tables sets the target for all four offset-based actions at once.
     */
    protected void selectedRootOffset( int ro )
    {
        insertLocationTextField.setText(Integer.toString(ro));
        deleteLocationTextField.setText(Integer.toString(ro));
        collapseTargetTextField.setText(Integer.toString(ro));
        expandTargetTextField.setText(Integer.toString(ro));
    }

    /**
     * Repaints the three tables without firing any model event, so cell readers are re-run against
     * whatever row mapping each model currently holds.
     */
    protected void repaintTables(){
        directTable.repaint();
        sortTable.repaint();
        filterTable.repaint();
    }
    
    /**
     * Builds the starting tree: root has children A and B, A has C, D and E, and E has F and G.
     * Only root and A are expanded explicitly; the other nodes keep whatever state the node class
     * starts with.
     */
    protected void initRoot(){
        root = new TreeTableNodeBasic("root");
        root.setData("root");

        root.setExpanded(true);

        TreeTableNodeBasic ttnbA, ttnbB, ttnbC, ttnbD, ttnbE, ttnbF, ttnbG;
        
        ttnbA = new TreeTableNodeBasic("A");
        ttnbA.setExpanded(true);
        
        ttnbB = new TreeTableNodeBasic("B");
        ttnbC = new TreeTableNodeBasic("C");
        ttnbD = new TreeTableNodeBasic("D");
        ttnbE = new TreeTableNodeBasic("E");
        ttnbF = new TreeTableNodeBasic("F");
        ttnbG = new TreeTableNodeBasic("G");
        
        root.appendChild(ttnbA);
        root.appendChild(ttnbB);

        ttnbA.appendChild(ttnbC);
        ttnbA.appendChild(ttnbD);
        
        ttnbA.appendChild(ttnbE);
        ttnbE.appendChild(ttnbF);
        ttnbE.appendChild(ttnbG);
    }

    /**
     * The single tree that all three models display and that every button edits directly.
     */
    protected TreeTableNodeBasic root;
    
    protected void initDirectTree(){
        // Creating the table with getDirectModel also forces the direct model to exist, before the
        // filter and sort models are built over it.
        JTable tbl = new JTable(getDirectModel());
        directTable = tbl;
        
        TreeTableNodeRender nodeRender = new TreeTableNodeRender();
        // Cells whose column class is TreeTableNode are drawn by the node renderer; the other
        // columns use the JTable defaults.
        tbl.setDefaultRenderer(TreeTableNode.class, nodeRender);

        directTableScrollPane.setViewportView(tbl);

        tbl.setModel(ttdm);

        tbl.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Only a left-button press selects a target; other buttons are ignored.
                if( e.getButton()==MouseEvent.BUTTON1 ){
                    int row = tbl.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 when the press lands outside any row, for example below
                    // the last one.
                    if( row<0 )return;
                    // The row is resolved through this table's own model, because the same node
                    // can sit on different rows in the direct, filter and sort tables.
                    TreeTableNode ttn = ttdm.getNodeOf(row);
                    if( ttn==null )return;
                    selectedRootOffset( ttn.getRootOffset() );
                }
            }            
        });
    }
    
    protected TreeTableDirectModel ttdm;
    /**
     * Lazy getter: the first call creates the model, attaches root and adds the diagnostic
     * columns, and later calls return the same instance. getFilterModel depends on this.
     */
    protected TreeTableDirectModel getDirectModel(){
        if( ttdm!=null )return ttdm;
        
        ttdm = new TreeTableDirectModel();
        ttdm.setRoot(root);
        
        // Each Column pairs a header name with a reader that turns a row object into a cell value.
        // Every reader here returns an empty string for anything that is not a TreeTableNode.
        ttdm.getColumns().add(
            new Column().name("root off").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    return obj instanceof TreeTableNode ? Integer.toString(((TreeTableNode)obj).getRootOffset()) : "";
                }                
            })
        );
        
        ttdm.getColumns().add(
            new Column().name("ttdm index").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    // Shows the node's row in this direct model. The next two columns show the row
                    // of the same node in the sort and filter models, so mismatches between the
                    // three mappings can be seen side by side.
                    return obj instanceof TreeTableNode ? Integer.toString( ttdm.getRowOf((TreeTableNode)obj) ) : "";
                }                
            })
        );
        
        ttdm.getColumns().add(
            new Column().name("ttsm index").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    // ttsm and ttfm are read only when a cell is rendered, so both must exist by
                    // the first paint; the constructor creates them before the frame is shown.
                    return obj instanceof TreeTableNode ? Integer.toString( ttsm.getRowOf((TreeTableNode)obj) ) : "";
                }                
            })
        );
        
        ttdm.getColumns().add(
            new Column().name("ttfm index").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    return obj instanceof TreeTableNode ? Integer.toString(ttfm.getRowOf((TreeTableNode)obj) ) : "";
                }                
            })
        );

        ttdm.getColumns().add(
            new Column().name("expanded").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    // Returns the Boolean itself rather than a string, unlike the index columns.
                    return obj instanceof TreeTableNode ? ((TreeTableNode) obj).isExpanded() : "";
                }                
            })
        );
        
        ttdm.getColumns().add(
            new Column().name("visible").reader(new Convertor<Object,Object>(){
                public Object convert(Object obj) {
                    // Asks the filter model whether it considers the node visible, shown here for
                    // each row of the direct model.
                    return obj instanceof TreeTableNode ? ttfm.isVisible((TreeTableNode)obj) : "";
                }                
            })
        );

        return ttdm;
    }
    
    protected void initSortTree(){
        JTable tbl = new JTable(getSortModel());
        sortTable = tbl;
        
        TreeTableNodeRender nodeRender = new TreeTableNodeRender();
        tbl.setDefaultRenderer(TreeTableNode.class, nodeRender);

        sortTableScrollPane.setViewportView(tbl);
        
        tbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if( e.getButton()==MouseEvent.BUTTON1 ){
                    int row = tbl.rowAtPoint(e.getPoint());
                    if( row<0 )return;
                    // Resolves through ttsm, since the sort table's rows follow the sort model's
                    // order and not the direct model's.
                    TreeTableNode ttn = ttsm.getNodeOf(row);
                    if( ttn==null )return;
                    selectedRootOffset( ttn.getRootOffset() );
                }
            }            
        });
    }
    
    protected TreeTableSortModel ttsm;
    /**
     * Creating the sort model calls getFilterModel, which in turn calls getDirectModel, so the
     * first call builds the whole chain: direct, then filter, then sort.
     */
    protected TreeTableSortModel getSortModel(){
        if( ttsm!=null )return ttsm;
        // The receiver is given a pair of RowData. It dumps the whole tree to standard error, then
        // checks the first values of the two rows for null.
        ttsm = new TreeTableSortModel(getFilterModel(), new Reciver<Pair<RowData,RowData>>() {
            public void recive(Pair<RowData, RowData> obj) {
                RowData rowdata1 = obj.A();
                RowData rowdata2 = obj.B();
                
                System.err.println("bag detail!!");
                System.err.println("============");
                
                System.err.println("root:");
                // For each node of the walk, prints its root offset and node count, then its path
                // from the top as "/data" segments, one line per node.
                for( TreeWalk<TreeTableNodeBasic> tw : root.tree() ){
                    TreeTableNodeBasic tn = tw.currentNode();
                    int ro = tn.getRootOffset();
                    int nc = tn.getNodesCount();
                    System.err.print("ro="+ro+" nc="+nc+" ");
                    for( TreeTableNodeBasic n : tw.nodePath() ){
                        System.err.print("/" + n.getData());
                    }
                    System.err.println();
                }
                
                Object o1 = rowdata1.getValue(0);
                Object o2 = rowdata2.getValue(0);
                
                RowData rdata = null;
                
                // Picks the first row of the pair whose value at column 0 is null; if neither
                // value is null, rdata stays null.
                if( o1==null ){
                    rdata = rowdata1;
                }else if( o2==null ){
                    rdata = rowdata2;
                }
                
                if( rdata!=null ){
                    rdata.getValue(0);
                }
            }
        });
        // The sort model is given the same root object as the filter model it wraps.
        ttsm.setRoot(root);
        return ttsm;
    }

    protected void initFilterTree(){
        JTable tbl = new JTable(getFilterModel());
        filterTable = tbl;
        
        TreeTableNodeRender nodeRender = new TreeTableNodeRender();
        tbl.setDefaultRenderer(TreeTableNode.class, nodeRender);

        filterTableScrollPane.setViewportView(tbl);
        
        tbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if( e.getButton()==MouseEvent.BUTTON1 ){
                    int row = tbl.rowAtPoint(e.getPoint());
                    if( row<0 )return;
                    // Resolved through ttfm, because the filter table can hide rows and shift the
                    // rest.
                    TreeTableNode ttn = ttfm.getNodeOf(row);
                    if( ttn==null )return;
                    selectedRootOffset( ttn.getRootOffset() );
                }
            }            
        });
    }
    
    protected TreeTableFilterModel ttfm;
    /**
     * Lazy getter: the filter model wraps the direct model, so calling this also creates the
     * direct model if it does not exist yet.
     */
    protected TreeTableFilterModel getFilterModel(){
        if( ttfm!=null )return ttfm;
        ttfm = new TreeTableFilterModel(getDirectModel());
        ttfm.setRoot(root);
        return ttfm;
    }

    /**
     * References kept so repaintTables can reach all three tables.
     */
    protected JTable directTable;
    protected JTable sortTable;
    protected JTable filterTable;
    
    /**
     * The alphabet used as digits by getNidString; its length, 26, is the number base.
     */
    private String nidLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Encodes id as a base-26 number whose digits are letters, with A as zero. Example: 0 gives
     * "A", 11 gives "L", and 26 gives "BA" (remainder 0 gives A, then quotient 1 gives B). A
     * negative id gets a "-" prefix.
     */
    private String getNidString(int id){
        if( id==0 ) return ""+nidLetters.charAt(0);
        String prefix = "";
        
        StringBuilder sb = new StringBuilder();
        if( id<0 ){
            id = -id;
            prefix = "-";
        }
        
        char[] letters = nidLetters.toCharArray();
        int lettersCount = letters.length;
        
        while( true ){
            // Each pass takes the lowest base-26 digit and prepends its letter. The loop stops
            // once the quotient reaches zero, and only then is the sign prefix prepended.
            int mod = id % lettersCount;
            int nid = id / lettersCount;
            
            sb.insert(0, letters[mod]);
            
            if( nid<=0 ){
                sb.insert(0, prefix);
                return sb.toString();
            }
            id = nid;
        }
    }
    /**
     * Starts at 10, so the first incrementAndGet returns 11 and the first created node is named
     * "L", after the letters A to G already used by initRoot.
     */
    private AtomicInteger nidseq = new AtomicInteger(10);
    private TreeTableNodeBasic createNode()
    {
        // Each call draws the next sequence number, so new nodes get names that follow one another
        // (L, M, N, and so on).
        return new TreeTableNodeBasic(getNidString(nidseq.incrementAndGet()));
    }
    
    /**
     * Shared generator for insertRandomNode; removeRandomLeaf creates its own Random on each call
     * instead.
     */
    private Random rnd = new Random();
    private void insertRandomNode()
    {
        // Picks a root offset in [0, getNodesCount()) and appends a new child to the node found
        // there.
        int roff = rnd.nextInt(root.getNodesCount());

        // The offset is resolved against the current tree; a null result means no node was found,
        // and nothing is inserted.
        TreeTableNodeBasic ins = (TreeTableNodeBasic) root.deepOffset(roff);
        if( ins==null )return;
        ins.appendChild( createNode() );
    }
    
    /**
     * Удаляет случайный лист
     */
    private void removeRandomLeaf()
    {
        List<TreeTableNodeBasic> leafs = treeLeafs();
        if( leafs==null )return;
        if( leafs.size()<1 )return;
        
        TreeTableNodeBasic node = null;
        // With exactly one leaf it is taken directly; otherwise a leaf is chosen uniformly by
        // index.
        if( leafs.size()==1 ){
            node = leafs.get(0);
        }else {
            Random rnd = new Random();
            int lidx = rnd.nextInt(leafs.size());
            node = leafs.get(lidx);
        }
        if( node==null )return;
        
        // A leaf without a parent cannot be detached, so a tree consisting only of the root is
        // left unchanged.
        TreeTableNodeBasic parent = (TreeTableNodeBasic)node.getParent();
        if( parent==null )return;
        
        parent.removeChild(node);
    }
    
    /**
     * Collects every node in root's walk that has no children, whether or not it is expanded, so
     * hidden leaves are candidates too. Returns an empty list when root is null.
     */
    private List<TreeTableNodeBasic> treeLeafs()
    {
        List<TreeTableNodeBasic> leafs = new LinkedList<>();
        if( root==null )return leafs;
        
        for( TreeTableNodeBasic n : root.walk() ){
            if( n.getChildren().length==0 ){
                leafs.add(n);
            }
        }
        
        return leafs;
    }
    
    private void insertNode()
    {
        // A field that does not parse as an int makes the action a silent no-op, and so does an
        // offset for which deepOffset finds no node.
        int off = -1;
        try{
            off = Integer.parseInt(insertLocationTextField.getText());
        }catch(Throwable err){
            return;
        }
        
        // Appends the new node as the last child of the node at the typed root offset.
        TreeTableNodeBasic ins = (TreeTableNodeBasic) root.deepOffset(off);
        if( ins==null )return;
        
        ins.appendChild(createNode());
    }

    private void removeNode()
    {
        int off = -1;
        try{
            off = Integer.parseInt(deleteLocationTextField.getText());
        }catch(Throwable err){
            return;
        }
        
        // Removes the node at the typed offset together with whatever is under it, by detaching it
        // from its parent. A node without a parent is left alone.
        TreeTableNodeBasic node = (TreeTableNodeBasic) root.deepOffset(off);
        if( node==null )return;
        
        TreeTableNodeBasic parent = (TreeTableNodeBasic)node.getParent();
        if( parent==null )return;
        
        parent.removeChild(node);
    }
    
    private void expandAll()
    {
        if( root==null )return;
        // Expands every node in the walk, collapsed ancestors included, so afterwards the whole
        // tree is open.
        for( TreeTableNodeBasic node : root.walk() ){
            if( node==null )return;
            node.expand();
        }
    }
    
    private void collapse()
    {
        // Same parsing rule as insertNode: unparsable text or an offset with no node does nothing.
        // expand below follows the same pattern.
        int off = 0;
        try{
            off = Integer.parseInt(collapseTargetTextField.getText());
        }catch(Throwable err){return;}
        TreeTableNodeBasic ttnb = (TreeTableNodeBasic) root.deepOffset(off);
        if( ttnb==null )return;
        ttnb.collapse();
    }

    private void expand()
    {
        int off = 0;
        try{
            off = Integer.parseInt(expandTargetTextField.getText());
        }catch(Throwable err){return;}
        TreeTableNodeBasic ttnb = (TreeTableNodeBasic) root.deepOffset(off);
        if( ttnb==null )return;
        ttnb.expand();
    }

    /**
     * Builds the frame: a split pane holding the control panel on the left and, on the right, a
     * grid with the filter and direct tables side by side above the sort table.
     */
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        ttControlPanel = new JPanel();
        insertRandomButton = new JButton();
        jLabel1 = new JLabel();
        removeLeafButton = new JButton();
        directTMFallButton = new JButton();
        expandAllButton = new JButton();
        expandButton = new JButton();
        collapseButton = new JButton();
        expandTargetTextField = new JTextField();
        collapseTargetTextField = new JTextField();
        insertButton = new JButton();
        deleteButton = new JButton();
        insertLocationTextField = new JTextField();
        deleteLocationTextField = new JTextField();
        filterTMFallButton = new JButton();
        sortTMFallButton = new JButton();
        repaintButton = new JButton();
        filterApplyButton = new JButton();
        jPanel1 = new JPanel();
        filterTableScrollPane = new JScrollPane();
        sortTableScrollPane = new JScrollPane();
        directTableScrollPane = new JScrollPane();

        // Closing the window ends the JVM, so this test frame is meant to be run on its own
        // through main.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("sort test");

        // Gives the control panel an initial width of 250 pixels.
        jSplitPane1.setDividerLocation(250);

        ttControlPanel.setBorder(BorderFactory.createTitledBorder("controls"));

        insertRandomButton.setText("insert");

        jLabel1.setText("random");

        removeLeafButton.setText("remove leaf");

        directTMFallButton.setText("dm fireAll");

        expandAllButton.setText("expand all");

        expandButton.setText("expand");

        collapseButton.setText("collapse");

        expandTargetTextField.setText("0");

        collapseTargetTextField.setText("0");

        insertButton.setText("insert");

        deleteButton.setText("delete");

        insertLocationTextField.setText("0");

        deleteLocationTextField.setText("0");

        filterTMFallButton.setText("fm fireAll");

        sortTMFallButton.setText("sm fireAll");

        repaintButton.setText("repaint");

        filterApplyButton.setText("apply filter");

        GroupLayout ttControlPanelLayout = new GroupLayout(ttControlPanel);
        ttControlPanel.setLayout(ttControlPanelLayout);
        // Horizontally, buttons are paired left and right across stretchable gaps. The insert and
        // delete buttons share one column and their two offset fields share the next.
        ttControlPanelLayout.setHorizontalGroup(
            ttControlPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(ttControlPanelLayout.createSequentialGroup()
                    .addComponent(jLabel1)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(directTMFallButton))
                .addGroup(ttControlPanelLayout.createSequentialGroup()
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(deleteButton)
                                .addComponent(insertButton))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(insertLocationTextField)
                                .addComponent(deleteLocationTextField)))
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addComponent(expandButton)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(expandTargetTextField))
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addComponent(expandAllButton)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(repaintButton))
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addComponent(insertRandomButton)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(sortTMFallButton))
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addComponent(removeLeafButton)
                            .addPreferredGap(ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                            .addComponent(filterTMFallButton))
                        .addGroup(ttControlPanelLayout.createSequentialGroup()
                            .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(filterApplyButton)
                                .addComponent(collapseButton))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(collapseTargetTextField)))
                    .addContainerGap())
        );
        // Vertically, each button sits on the same baseline as its partner or its text field. The
        // text fields are held at their preferred height, and the apply filter button sits alone
        // at the bottom.
        ttControlPanelLayout.setVerticalGroup(
            ttControlPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(ttControlPanelLayout.createSequentialGroup()
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(directTMFallButton))
                    .addGap(3, 3, 3)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(insertRandomButton)
                        .addComponent(sortTMFallButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(removeLeafButton)
                        .addComponent(filterTMFallButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(expandAllButton)
                        .addComponent(repaintButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(insertButton)
                        .addComponent(insertLocationTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(deleteButton)
                        .addComponent(deleteLocationTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(expandButton)
                        .addComponent(expandTargetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(ttControlPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(collapseButton)
                        .addComponent(collapseTargetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(filterApplyButton)
                    .addContainerGap())
        );

        jSplitPane1.setLeftComponent(ttControlPanel);

        // GridBagLayout with weight 1.0 on every cell, so the three scroll panes share the extra
        // space instead of keeping their preferred sizes.
        jPanel1.setLayout(new GridBagLayout());

        filterTableScrollPane.setBorder(BorderFactory.createTitledBorder("filter tree"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(filterTableScrollPane, gridBagConstraints);

        sortTableScrollPane.setBorder(BorderFactory.createTitledBorder("sort tree"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The sort table fills the whole second row under the filter table (cell 0,0) and the
        // direct table (cell 1,0).
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(sortTableScrollPane, gridBagConstraints);

        directTableScrollPane.setBorder(BorderFactory.createTitledBorder("direct tree"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(directTableScrollPane, gridBagConstraints);

        jSplitPane1.setRightComponent(jPanel1);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Selects the Nimbus look and feel if it is installed and then shows the frame. Any failure
     * while setting it is logged, and the default look and feel stays in place.
     */
    public static void main(String args[]) {
        try {
            for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(TreeTableFilterTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(TreeTableFilterTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(TreeTableFilterTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(TreeTableFilterTest.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // The frame is created and shown on the event dispatch thread, as Swing requires for
        // component construction.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new TreeTableFilterTest().setVisible(true);
            }
        });
    }

    /**
     * Component fields created in initComponents. The button handlers and selectedRootOffset read
     * and write the text fields directly.
     */
    private JButton collapseButton;
    private JTextField collapseTargetTextField;
    private JButton deleteButton;
    private JTextField deleteLocationTextField;
    private JButton directTMFallButton;
    private JScrollPane directTableScrollPane;
    private JButton expandAllButton;
    private JButton expandButton;
    private JTextField expandTargetTextField;
    private JButton filterApplyButton;
    private JButton filterTMFallButton;
    private JScrollPane filterTableScrollPane;
    private JButton insertButton;
    private JTextField insertLocationTextField;
    private JButton insertRandomButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSplitPane jSplitPane1;
    private JButton removeLeafButton;
    private JButton repaintButton;
    private JButton sortTMFallButton;
    private JScrollPane sortTableScrollPane;
    private JPanel ttControlPanel;

}
